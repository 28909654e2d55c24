package com.qualevex.mlink.tot.data.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbcp2.BasicDataSource;

import com.qualevex.mlink.tot.common.YDMAProperties;

/**
 * The database connection pool (MariaDB). URL, user and password come from the settings db.url,
 * db.user and db.password.
 */
public class DBCPInit {

	private static DBCPInit instance;

	private final BasicDataSource dataSource = new BasicDataSource();

	private DBCPInit() {
		YDMAProperties props = YDMAProperties.getInstance();
		dataSource.setDriverClassName("org.mariadb.jdbc.Driver");
		dataSource.setDriverClassLoader(DBCPInit.class.getClassLoader());
		dataSource.setUrl(props.getAppProperty("db.url"));
		dataSource.setUsername(props.getAppProperty("db.user"));
		dataSource.setPassword(props.getAppProperty("db.password"));
	}

	public static synchronized DBCPInit getInstance() {
		if (instance == null)
			instance = new DBCPInit();
		return instance;
	}

	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}

	/** Closes what is given (nulls are skipped); the connection goes back to the pool. */
	public void freeConnection(Connection conn, Statement stmt, ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
