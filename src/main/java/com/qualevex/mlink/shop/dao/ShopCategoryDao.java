package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * 쇼핑몰의 카테고리 목록 (SHOPCATEGORY): 카테고리 수집이 분류 하나마다 한 행 (대분류 행은 대분류 코드만, 중분류 행은 대·중분류
 * 코드, …) 으로 저장하고, 부가정보 화면의 카테고리 트리와 ShopProductDao.getFindShopCategory 가 읽는다. 회사와 상관없이
 * 쇼핑몰마다 하나다.
 */
public class ShopCategoryDao {

	private static final ShopCategoryDao instance = new ShopCategoryDao();

	private ShopCategoryDao() {
	}

	public static ShopCategoryDao get() {
		return instance;
	}

	/** 쇼핑몰의 카테고리를 모두 이 목록으로 바꾼다 (한 트랜잭션). 저장한 행 수를 돌려준다. */
	public int replaceShopCategories(String shopcd, List<ShopCategoryDto> rows) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			conn.setAutoCommit(false);
			try {
				pstmt = conn.prepareStatement("DELETE FROM SHOPCATEGORY WHERE SHOPCD = ?");
				pstmt.setString(1, shopcd);
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = conn.prepareStatement("INSERT IGNORE INTO SHOPCATEGORY (SHOPCD, CATLRGCD, CATLRGNM, CATMIDCD, CATMIDNM,"
						+ " CATSMACD, CATSMANM, CATDTLCD, CATDTLNM) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
				int count = 0;
				for (ShopCategoryDto c : rows) {
					pstmt.setString(1, shopcd);
					pstmt.setString(2, nz(c.getCatlrgcd()));
					pstmt.setString(3, nz(c.getCatlrgnm()));
					pstmt.setString(4, nz(c.getCatmidcd()));
					pstmt.setString(5, nz(c.getCatmidnm()));
					pstmt.setString(6, nz(c.getCatsmacd()));
					pstmt.setString(7, nz(c.getCatsmanm()));
					pstmt.setString(8, nz(c.getCatdtlcd()));
					pstmt.setString(9, nz(c.getCatdtlnm()));
					count += pstmt.executeUpdate();
				}
				conn.commit();
				return count;
			} catch (Exception e) {
				conn.rollback();
				throw e;
			} finally {
				conn.setAutoCommit(true);
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	/** 쇼핑몰의 카테고리 행들, 대·중·소·세분류 코드 순 (상위 분류 행이 그 아래 행들보다 먼저 온다). */
	public List<ShopCategoryDto> getShopCategories(String shopcd) throws Exception {
		return DBCPInit.getInstance().query("SELECT SHOPCD, CATLRGCD, IFNULL(CATLRGNM,''), CATMIDCD, IFNULL(CATMIDNM,''), CATSMACD,"
				+ " IFNULL(CATSMANM,''), CATDTLCD, IFNULL(CATDTLNM,'') FROM SHOPCATEGORY WHERE SHOPCD = ?"
				+ " ORDER BY CATLRGCD, CATMIDCD, CATSMACD, CATDTLCD", rs -> {
					ShopCategoryDto c = new ShopCategoryDto();
					c.setShopcd(rs.getString(1));
					c.setCatlrgcd(rs.getString(2));
					c.setCatlrgnm(rs.getString(3));
					c.setCatmidcd(rs.getString(4));
					c.setCatmidnm(rs.getString(5));
					c.setCatsmacd(rs.getString(6));
					c.setCatsmanm(rs.getString(7));
					c.setCatdtlcd(rs.getString(8));
					c.setCatdtlnm(rs.getString(9));
					return c;
				}, shopcd);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
