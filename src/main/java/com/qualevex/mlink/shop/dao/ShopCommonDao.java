package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** The company's settings, accounts and the shared lists of the screens. */
public class ShopCommonDao {

	private static final ShopCommonDao instance = new ShopCommonDao();

	public static ShopCommonDao get() {
		return instance;
	}

	// ---- step 7 (product data layer): an account's registration limit

	/**
	 * The account's registration limit: {@code regcnt} products allowed ("0" = no limit), {@code excessyn}
	 * "Y" when the allowance is reduced by {@code excesscnt}. Null when the company has no such account.
	 */
	public ShoppingMallDetailDto getShopDtlRegCount(String shopcd, String shopseq) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT SHOPCD, SHOPSEQ, IFNULL(SHOPPINGID,''), IFNULL(NULLIF(REGCNT,''),'0'),"
					+ " IFNULL(NULLIF(EXCESSYN,''),'N'), IFNULL(NULLIF(EXCESSCNT,''),'0') FROM SHOPPINGMALL_DETAIL"
					+ " WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?");
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			pstmt.setString(2, shopcd);
			pstmt.setString(3, shopseq);
			rs = pstmt.executeQuery();
			if (!rs.next())
				return null;
			ShoppingMallDetailDto dto = new ShoppingMallDetailDto();
			dto.setShopcd(rs.getString(1));
			dto.setShopseq(rs.getString(2));
			dto.setShoppingid(rs.getString(3));
			dto.setRegcnt(rs.getString(4));
			dto.setExcessyn(rs.getString(5));
			dto.setExcesscnt(rs.getString(6));
			return dto;
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}

	// ---- step 12 (주문연동): 쇼핑몰의 택배사 (SHOPDELIVERY). getExpress is the same as step 4's; keep one copy at
	// the merge.

	/**
	 * The couriers in use (사용여부 Y) of a shop, in their sort order: the shop's courier code and name.
	 * The settings screen reads the list of shop0003 for its courier names.
	 */
	public java.util.List<ShopDeliveryDto> getExpress(String shopcd) throws Exception {
		java.util.List<ShopDeliveryDto> list = new java.util.ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT SHOPCD, DLVID, IFNULL(DIVNM,''), USEYN, EXPSEQ FROM SHOPDELIVERY"
					+ " WHERE SHOPCD = ? AND USEYN = 'Y' ORDER BY EXPSEQ, DLVID");
			pstmt.setString(1, shopcd);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ShopDeliveryDto dto = new ShopDeliveryDto();
				dto.setShopcd(rs.getString(1));
				dto.setDlvID(rs.getString(2));
				dto.setDivNM(rs.getString(3));
				dto.setUseyn(rs.getString(4));
				dto.setExpseq(rs.getInt(5));
				list.add(dto);
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		return list;
	}

	/**
	 * 주문의 택배사 (주문의 쇼핑몰과 택배사 코드 delivery_id): 이름과 쇼핑몰 쪽 코드(ds_code). 없는 택배사면 예외 (발송할
	 * 수 없다).
	 */
	public ShopDeliveryDto getShippingInfo(ShopOrderMstDto order) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT SHOPCD, DLVID, IFNULL(DIVNM,''), USEYN, EXPSEQ, IFNULL(DS_CODE,'') FROM SHOPDELIVERY"
					+ " WHERE SHOPCD = ? AND DLVID = ?");
			pstmt.setString(1, order.getShopid());
			pstmt.setString(2, order.getDelivery_id());
			rs = pstmt.executeQuery();
			if (!rs.next())
				throw new Exception("택배사 정보가 없습니다. [" + order.getShopid() + " / " + order.getDelivery_id() + "]");
			ShopDeliveryDto dto = new ShopDeliveryDto();
			dto.setShopcd(rs.getString(1));
			dto.setDlvID(rs.getString(2));
			dto.setDivNM(rs.getString(3));
			dto.setUseyn(rs.getString(4));
			dto.setExpseq(rs.getInt(5));
			dto.setDs_code(rs.getString(6));
			return dto;
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}
}
