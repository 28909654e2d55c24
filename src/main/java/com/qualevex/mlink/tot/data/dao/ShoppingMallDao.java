package com.qualevex.mlink.tot.data.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import com.qualevex.mlink.shop.dao.Shop72TimeAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopAdditionDao;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopInterParkAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopProductAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductTossShoppingAdditionDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * The shops and wholesale sites (table SHOPPINGMALL) and the company's accounts on them (table
 * SHOPPINGMALL_DETAIL), as rows of strings for the lists of the screens.
 */
public class ShoppingMallDao {

	private static ShoppingMallDao instance = new ShoppingMallDao();

	public static ShoppingMallDao get() {
		return instance;
	}

	/**
	 * Every account of the signed-in company: [0] shop name, [1] shop code, [2] account number, [3] user
	 * id, [4] shop URL, [5] wholesale site (Y/N), [6] nickname.
	 */
	public List<List<String>> getShopidAlllist() throws Exception {
		return rows("SELECT IFNULL(M.SHOPNM,''), D.SHOPCD, D.SHOPSEQ, IFNULL(D.SHOPPINGID,''), IFNULL(D.SHOPURL,''),"
				+ " IFNULL(M.DOMEYN,'N'), IFNULL(D.NICKNM1,'')"
				+ " FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " WHERE D.COMPNO = ? ORDER BY D.SHOPCD, D.SHOPSEQ", YDMASessonUtil.getCompnoInfo().getCompno());
	}

	private List<List<String>> rows(String sql, String... params) throws Exception {
		List<List<String>> list = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				pstmt.setString(i + 1, params[i]);
			rs = pstmt.executeQuery();
			int cols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				List<String> row = new ArrayList<>();
				for (int c = 1; c <= cols; c++)
					row.add(rs.getString(c));
				list.add(row);
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		return list;
	}

	// ---- 부가정보: 대화상자가 여는 한 건, 송신 경로의 한 건, 삭제 (ShopAdditionDao 에 맡김) ----

	/** 11번가 부가정보 한 건 (seq 는 숫자 문자열); 없으면 null. */
	public shop11stAdditionalDto shop11stSelect(String shopcd, String seq) throws Exception {
		return ShopAdditionDao.get().find("shop11staddidtl", shop11stAdditionalDto::new, Integer.parseInt(seq), shopcd, null);
	}

	public ShopInterParkAdditionalDto shopInterParkSelect(String shopcd, String seq) throws Exception {
		return ShopAdditionDao.get().find("shopinterparkaddidtl", ShopInterParkAdditionalDto::new, Integer.parseInt(seq), shopcd, null);
	}

	public ShopCoupangAdditionalDto shopCoupangSelect(String shopcd, String seq) throws Exception {
		return ShopAdditionDao.get().find("shopcoupangaddidtl", ShopCoupangAdditionalDto::new, Integer.parseInt(seq), shopcd, null);
	}

	public Shop72TimeAdditionalDto getAdditiona72TimeOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shop72timeaddidtl", Shop72TimeAdditionalDto::new, seq, shopcd, null);
	}

	public Shop72TimeAdditionalDto get72TimeAdditionalDto(String seq, String shopcd) throws Exception {
		return getAdditiona72TimeOneList(Integer.parseInt(seq), shopcd);
	}

	public ShopProductTossShoppingAdditionDto getAdditionalTossShoppingOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoptossshoppingadddtl", ShopProductTossShoppingAdditionDto::new, seq, shopcd, null);
	}

	/** 송신할 때 읽는 올웨이즈 부가정보. */
	public ShopProductAlwayzAdditionDto getAdditionalAlwayzOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopalwayzadddtl", ShopProductAlwayzAdditionDto::new, seq, shopcd, null);
	}

	/** 부가정보 한 건을 쇼핑몰의 부가정보 테이블(table)에서 지운다. 지운 행 수. */
	public int ShopAddrDelete(int seq, String shopcd, String table) throws Exception {
		return ShopAdditionDao.get().delete(seq, shopcd, table);
	}
}
