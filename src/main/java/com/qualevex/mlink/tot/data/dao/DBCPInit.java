package com.qualevex.mlink.tot.data.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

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

	/** Reads one row of a result (the cursor is on the row). */
	@FunctionalInterface
	public interface RowMapper<T> {
		T map(ResultSet rs) throws Exception;
	}

	/**
	 * Runs a SELECT and maps every row, in order. Parameters are bound in order: a String (or null) with
	 * setString, an Integer with setInt, anything else with setObject. Everything is closed afterwards.
	 */
	public <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) throws Exception {
		return select(sql, rs -> {
			List<T> list = new ArrayList<>();
			while (rs.next())
				list.add(mapper.map(rs));
			return list;
		}, params);
	}

	/** As {@link #query}, but maps only the first row; null when there is none. */
	public <T> T queryOne(String sql, RowMapper<T> mapper, Object... params) throws Exception {
		return select(sql, rs -> rs.next() ? mapper.map(rs) : null, params);
	}

	/** Runs an INSERT, UPDATE or DELETE, the parameters bound as {@link #query} binds them; returns the rows changed. */
	public int update(String sql, Object... params) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			bind(pstmt, params);
			return pstmt.executeUpdate();
		} finally {
			freeConnection(conn, pstmt, null);
		}
	}

	/** The work of {@link #inTransaction}: done with the connection and the prepared statement; returns a count. */
	@FunctionalInterface
	public interface Work {
		int run(Connection conn, PreparedStatement pstmt) throws Exception;
	}

	/**
	 * Prepares sql (keys: Statement.RETURN_GENERATED_KEYS or NO_GENERATED_KEYS) and runs work in one transaction:
	 * committed when it returns, rolled back (and the exception thrown again) when it throws. Everything is closed
	 * afterwards.
	 */
	public int inTransaction(String sql, int keys, Work work) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql, keys);
			int n = work.run(conn, pstmt);
			conn.commit();
			return n;
		} catch (Exception e) {
			if (conn != null)
				conn.rollback();
			throw e;
		} finally {
			try {
				if (conn != null)
					conn.setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			freeConnection(conn, pstmt, null);
		}
	}

	/** Runs the SELECT and hands its whole result (cursor before the first row) to {@code reader}. */
	private <R> R select(String sql, RowMapper<R> reader, Object... params) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			bind(pstmt, params);
			rs = pstmt.executeQuery();
			return reader.map(rs);
		} finally {
			freeConnection(conn, pstmt, rs);
		}
	}

	/** A row as its columns' texts (getString of each column, in order). */
	public static String[] strings(ResultSet rs) throws Exception {
		String[] row = new String[rs.getMetaData().getColumnCount()];
		for (int c = 0; c < row.length; c++)
			row[c] = rs.getString(c + 1);
		return row;
	}

	private static void bind(PreparedStatement pstmt, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p == null || p instanceof String)
				pstmt.setString(i + 1, (String) p);
			else if (p instanceof Integer)
				pstmt.setInt(i + 1, (Integer) p);
			else
				pstmt.setObject(i + 1, p);
		}
	}
}
