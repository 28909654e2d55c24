package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** The company's settings and shop accounts. */
public class ShopCommonDao {

	private static final ShopCommonDao instance = new ShopCommonDao();

	public static ShopCommonDao get() {
		return instance;
	}

	// ---- step 5 (product receive, job log)

	/**
	 * The signed-in company's settings (table SYSTEM_CONF); defaults when it has no row. A blank
	 * product-receive server address falls back to the setting {@code prodrecv.url}.
	 */
	public ShopPreferencesDto getSystemConf() throws Exception {
		ShopPreferencesDto dto = new ShopPreferencesDto();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT IFNULL(SELFMOD_NO,''), IFNULL(DELIVERYCOST,''), IFNULL(PRODCPYYN,'N'),"
					+ " IFNULL(URL_PRODRECV,'') FROM SYSTEM_CONF WHERE COMPNO = ?");
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				dto.setSelfmod_no(rs.getString(1));
				dto.setDeliverycost(rs.getString(2));
				dto.setProdcpyyn(rs.getString(3));
				dto.setUrl_prodrecv(rs.getString(4));
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		if (dto.getUrl_prodrecv().trim().isEmpty()) {
			String url = YDMAProperties.getInstance().getAppProperty("prodrecv.url");
			dto.setUrl_prodrecv(url == null ? "" : url.trim());
		}
		return dto;
	}

	/** The signed-in company's shop accounts (never null). */
	public List<ShoppingMallDetailDto> ShoppingMallDetailList() throws Exception {
		List<ShoppingMallDetailDto> list = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT SHOPCD, SHOPSEQ, IFNULL(SHOPPINGID,''), IFNULL(NICKNM1,'')"
					+ " FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ? ORDER BY SHOPCD, SHOPSEQ");
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ShoppingMallDetailDto dto = new ShoppingMallDetailDto();
				dto.setShopcd(rs.getString(1));
				dto.setShopseq(rs.getString(2));
				dto.setShoppingid(rs.getString(3));
				dto.setNicknm1(rs.getString(4));
				list.add(dto);
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		return list;
	}
}
