package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** Orders collected from the shops, and the counts the sending checks against them. */
public class ShopOrderDao {

	private static final ShopOrderDao instance = new ShopOrderDao();

	public static ShopOrderDao get() {
		return instance;
	}

	// ---- product data layer

	/**
	 * How many products the account has on the shop: its product rows with a shop product number that
	 * are not deleted (status 2000).
	 */
	public int getProductSize(String shopcd, String shopseq) throws Exception {
		Integer n = DBCPInit.getInstance().queryOne("SELECT COUNT(*) FROM PRODUCT_SHOP WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?"
				+ " AND SHOPPRODNO <> '' AND SHOPSENDSTATUS <> 2000", rs -> rs.getInt(1), YDMASessonUtil.getCompnoInfo().getCompno(),
				shopcd, shopseq);
		return n == null ? 0 : n;
	}

	// ---- 주문연동: 수집한 주문 (SHOPORDERMST)

	/** 주문 표의 한 칸과 DTO 의 읽기·쓰기 */
	private static final class Col {
		final String name;
		final Function<ShopOrderMstDto, String> get;
		final BiConsumer<ShopOrderMstDto, String> set;

		Col(String name, Function<ShopOrderMstDto, String> get, BiConsumer<ShopOrderMstDto, String> set) {
			this.name = name;
			this.get = get;
			this.set = set;
		}
	}

	/** 주문 칸들 (상태별 수집 칸은 LITE_COLS) */
	private static final List<Col> COLS = Arrays.asList(
			new Col("SHOPID", ShopOrderMstDto::getShopid, ShopOrderMstDto::setShopid),
			new Col("SHOPSEQ", ShopOrderMstDto::getShopseq, ShopOrderMstDto::setShopseq),
			new Col("SHOP_USERID", ShopOrderMstDto::getShop_userid, ShopOrderMstDto::setShop_userid),
			new Col("ORDER_ID", ShopOrderMstDto::getOrder_id, ShopOrderMstDto::setOrder_id),
			new Col("MALL_ORDER_ID", ShopOrderMstDto::getMall_order_id, ShopOrderMstDto::setMall_order_id),
			new Col("LABEL", ShopOrderMstDto::getLabel, ShopOrderMstDto::setLabel),
			new Col("ORDER_DATE", ShopOrderMstDto::getOrder_date, ShopOrderMstDto::setOrder_date),
			new Col("REG_DATE", ShopOrderMstDto::getReg_date, ShopOrderMstDto::setReg_date),
			new Col("ORDER_STATUS", ShopOrderMstDto::getOrder_status, ShopOrderMstDto::setOrder_status),
			new Col("CLMYN", ShopOrderMstDto::getClmyn, ShopOrderMstDto::setClmyn),
			new Col("RESULT_CODE", ShopOrderMstDto::getResult_code, ShopOrderMstDto::setResult_code),
			new Col("RESULT_TEXT", ShopOrderMstDto::getResult_text, ShopOrderMstDto::setResult_text),
			new Col("MALL_PRODUCT_ID", ShopOrderMstDto::getMall_product_id, ShopOrderMstDto::setMall_product_id),
			new Col("COMPAYNY_GOODS_CD", ShopOrderMstDto::getCompayny_goods_cd, ShopOrderMstDto::setCompayny_goods_cd),
			new Col("PRODUCT_ID", ShopOrderMstDto::getProduct_id, ShopOrderMstDto::setProduct_id),
			new Col("P_PRODUCT_NAME", ShopOrderMstDto::getP_product_name, ShopOrderMstDto::setP_product_name),
			new Col("PRODUCT_NAME", ShopOrderMstDto::getProduct_name, ShopOrderMstDto::setProduct_name),
			new Col("P_SKU_VALUE", ShopOrderMstDto::getP_sku_value, ShopOrderMstDto::setP_sku_value),
			new Col("P_SKU_VALUE2", ShopOrderMstDto::getP_sku_value2, ShopOrderMstDto::setP_sku_value2),
			new Col("SKU_VALUE", ShopOrderMstDto::getSku_value, ShopOrderMstDto::setSku_value),
			new Col("COPY_IDX", ShopOrderMstDto::getCopy_idx, ShopOrderMstDto::setCopy_idx),
			new Col("MALL_EXP_CD", ShopOrderMstDto::getMall_exp_cd, ShopOrderMstDto::setMall_exp_cd),
			new Col("DELV_MSG", ShopOrderMstDto::getDelv_msg, ShopOrderMstDto::setDelv_msg),
			new Col("DELIVERY_ID", ShopOrderMstDto::getDelivery_id, ShopOrderMstDto::setDelivery_id),
			new Col("DELIVERYNAME", ShopOrderMstDto::getDeliveryName, ShopOrderMstDto::setDeliveryName),
			new Col("INVOICE_NO", ShopOrderMstDto::getInvoice_no, ShopOrderMstDto::setInvoice_no),
			new Col("DELIVERY_METHOD_STR2", ShopOrderMstDto::getDelivery_method_str2, ShopOrderMstDto::setDelivery_method_str2),
			new Col("DELV_COST", ShopOrderMstDto::getDelv_cost, ShopOrderMstDto::setDelv_cost),
			new Col("WON_COST", ShopOrderMstDto::getWon_cost, ShopOrderMstDto::setWon_cost),
			new Col("MALL_WON_COST", ShopOrderMstDto::getMall_won_cost, ShopOrderMstDto::setMall_won_cost),
			new Col("SALE_COST", ShopOrderMstDto::getSale_cost, ShopOrderMstDto::setSale_cost),
			new Col("SALE_CNT", ShopOrderMstDto::getSale_cnt, ShopOrderMstDto::setSale_cnt),
			new Col("TOTAL_COST", ShopOrderMstDto::getTotal_cost, ShopOrderMstDto::setTotal_cost),
			new Col("PAY_COST", ShopOrderMstDto::getPay_cost, ShopOrderMstDto::setPay_cost),
			new Col("BOX_EA", ShopOrderMstDto::getBox_ea, ShopOrderMstDto::setBox_ea),
			new Col("USER_ID", ShopOrderMstDto::getUser_id, ShopOrderMstDto::setUser_id),
			new Col("USER_NAME", ShopOrderMstDto::getUser_name, ShopOrderMstDto::setUser_name),
			new Col("USER_TEL", ShopOrderMstDto::getUser_tel, ShopOrderMstDto::setUser_tel),
			new Col("USER_CEL", ShopOrderMstDto::getUser_cel, ShopOrderMstDto::setUser_cel),
			new Col("USER_EMAIL", ShopOrderMstDto::getUser_email, ShopOrderMstDto::setUser_email),
			new Col("RECEIVE_NAME", ShopOrderMstDto::getReceive_name, ShopOrderMstDto::setReceive_name),
			new Col("RECEIVE_TEL", ShopOrderMstDto::getReceive_tel, ShopOrderMstDto::setReceive_tel),
			new Col("RECEIVE_CEL", ShopOrderMstDto::getReceive_cel, ShopOrderMstDto::setReceive_cel),
			new Col("RECEIVE_EMAIL", ShopOrderMstDto::getReceive_email, ShopOrderMstDto::setReceive_email),
			new Col("RECEIVE_ZIPCODE", ShopOrderMstDto::getReceive_zipcode, ShopOrderMstDto::setReceive_zipcode),
			new Col("RECEIVE_ADDR", ShopOrderMstDto::getReceive_addr, ShopOrderMstDto::setReceive_addr),
			new Col("DOSINSTATUS", ShopOrderMstDto::getDosinstatus, ShopOrderMstDto::setDosinstatus),
			new Col("DS_ORDER_STATUS", ShopOrderMstDto::getDs_order_status, ShopOrderMstDto::setDs_order_status),
			new Col("DOSINORDER_CODE", ShopOrderMstDto::getDosinOrder_code, ShopOrderMstDto::setDosinOrder_code)
	);

	/** 상태별 수집(ShopOrderMstNewDto)만 채우는 칸: 다른 주문으로 저장할 때는 있던 값을 둔다. */
	private static final List<Col> LITE_COLS = Arrays.asList(
			new Col("PAY_DATE", d -> d instanceof ShopOrderMstNewDto ? ((ShopOrderMstNewDto) d).getPay_date() : null,
					(d, v) -> ((ShopOrderMstNewDto) d).setPay_date(v)),
			new Col("MALL_FEE", d -> d instanceof ShopOrderMstNewDto ? ((ShopOrderMstNewDto) d).getMall_fee() : null,
					(d, v) -> ((ShopOrderMstNewDto) d).setMall_fee(v)),
			new Col("SUPPLY_COST", d -> d instanceof ShopOrderMstNewDto ? ((ShopOrderMstNewDto) d).getSupply_cost() : null,
					(d, v) -> ((ShopOrderMstNewDto) d).setSupply_cost(v)),
			new Col("CLAIM_REASON", d -> d instanceof ShopOrderMstNewDto ? ((ShopOrderMstNewDto) d).getClaim_reason() : null,
					(d, v) -> ((ShopOrderMstNewDto) d).setClaim_reason(v)),
			new Col("CLAIM_REG_DATE", d -> d instanceof ShopOrderMstNewDto ? ((ShopOrderMstNewDto) d).getClaim_reg_date() : null,
					(d, v) -> ((ShopOrderMstNewDto) d).setClaim_reg_date(v))
	);

	/**
	 * 송장 칸과 상품코드: 빈 값으로 저장하면 있던 값을 둔다 (다시 수집해도 입력한 송장이, 클레임 사본이 상품코드가 지워지지
	 * 않게).
	 */
	private static final List<String> KEEP_WHEN_BLANK = Arrays.asList("DELIVERY_ID", "INVOICE_NO", "DELIVERYNAME", "COMPAYNY_GOODS_CD");

	/** 회사에 이 주문번호의 주문이 이미 저장되어 있는지 */
	public boolean isOrdered(String order_id) throws Exception {
		return DBCPInit.getInstance().queryOne("SELECT 1 FROM SHOPORDERMST WHERE COMPNO = ? AND ORDER_ID = ? LIMIT 1", rs -> Boolean.TRUE,
				YDMASessonUtil.getCompnoInfo().getCompno(), order_id) != null;
	}

	/**
	 * 주문들을 저장한다: 같은 주문(쇼핑몰, 계정, 주문번호, 주문상품번호, 상품번호, 옵션, 클레임 사본 여부)이 있으면 고쳐
	 * 쓰고 없으면 넣는다. 빈 송장·택배사와 상태별 수집 칸의 null 은 있던 값을 둔다. 회사가 비어 있는 주문은 로그인한 회사의
	 * 것으로 저장한다. 저장한 주문에는 행 번호(seq)를 적는다. 저장한 주문 수를 돌려준다.
	 */
	public int SaveOrUpdate(List<? extends ShopOrderMstDto> list) throws Exception {
		if (list == null || list.isEmpty())
			return 0;
		List<Col> all = new ArrayList<>(COLS);
		all.addAll(LITE_COLS);
		StringBuilder names = new StringBuilder("COMPNO, ORDKEY");
		StringBuilder marks = new StringBuilder("?, ?");
		StringBuilder updates = new StringBuilder("SEQ = LAST_INSERT_ID(SEQ)");
		for (Col c : all) {
			names.append(", ").append(c.name);
			marks.append(", ?");
			updates.append(", ").append(c.name).append(" = ");
			if (KEEP_WHEN_BLANK.contains(c.name))
				updates.append("IF(IFNULL(VALUES(").append(c.name).append("),'') = '', ").append(c.name).append(", VALUES(").append(c.name).append("))");
			else
				updates.append("IFNULL(VALUES(").append(c.name).append("), ").append(c.name).append(")");
		}
		String sql = "INSERT INTO SHOPORDERMST (" + names + ") VALUES (" + marks + ") ON DUPLICATE KEY UPDATE " + updates;
		String session = YDMASessonUtil.getCompnoInfo().getCompno();
		Connection conn = null;
		PreparedStatement pstmt = null;
		int count = 0;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS);
			for (ShopOrderMstDto dto : list) {
				if (dto.getCompno() == null || dto.getCompno().isEmpty())
					dto.setCompno(session);
				if (dto.getClmyn() == null || dto.getClmyn().isEmpty())
					dto.setClmyn("N");
				int i = 1;
				pstmt.setString(i++, dto.getCompno());
				pstmt.setString(i++, orderKey(dto));
				for (Col c : all)
					pstmt.setString(i++, c.get.apply(dto));
				pstmt.executeUpdate();
				try (ResultSet keys = pstmt.getGeneratedKeys()) {
					if (keys.next())
						dto.setSeq(keys.getLong(1));
				}
				count++;
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
		return count;
	}

	/** 주문을 가르는 열쇠 (SHA-1): 쇼핑몰, 계정, 주문번호, 주문상품번호, 상품번호, 옵션, 클레임 사본 여부 */
	static String orderKey(ShopOrderMstDto d) throws Exception {
		String key = String.join("|", nvl(d.getShopid()), nvl(d.getShop_userid()), nvl(d.getOrder_id()), nvl(d.getMall_order_id()),
				nvl(d.getMall_product_id()), nvl(d.getP_sku_value()), nvl(d.getClmyn()));
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	/**
	 * 주문 목록 (주문일 from~to, yyyy-MM-dd; 클레임은 클레임 일자): 쇼핑몰 코드("" 는 모두)와 상태(""는 모두, "CLAIM" 은
	 * 클레임 상태들)로 거른 회사의 주문, 주문일 최근 순. 클레임 사본 행은 클레임 목록에만 나온다. 주문마다 그 계정의 접속 정보(비밀번호,
	 * 키들, 업체 아이디, 별명, 계정 순번, 쇼핑몰 이름)를 붙여, 목록의 주문으로 바로 명령을 부를 수 있다.
	 */
	public List<ShopOrderMstDto> getOrderList(String from, String to, String shopcd, String status) throws Exception {
		// 클레임은 클레임 일자(없으면 주문일)로 고른다
		String day = "CLAIM".equals(status) ? "LEFT(IFNULL(NULLIF(O.CLAIM_REG_DATE,''), O.ORDER_DATE), 10)" : "LEFT(O.ORDER_DATE, 10)";
		StringBuilder where = new StringBuilder(" WHERE O.COMPNO = ? AND " + day + " BETWEEN ? AND ?");
		List<String> params = new ArrayList<>(Arrays.asList(YDMASessonUtil.getCompnoInfo().getCompno(), from, to));
		if (shopcd != null && !shopcd.isEmpty()) {
			where.append(" AND O.SHOPID = ?");
			params.add(shopcd);
		}
		if ("CLAIM".equals(status)) {
			where.append(" AND O.ORDER_STATUS IN ('C01','C02','R01','R02','E01','E02')");
		} else {
			where.append(" AND O.CLMYN = 'N'");
			if (status != null && !status.isEmpty()) {
				where.append(" AND O.ORDER_STATUS = ?");
				params.add(status);
			}
		}
		StringBuilder select = new StringBuilder("SELECT O.SEQ, O.COMPNO");
		List<Col> all = new ArrayList<>(COLS);
		all.addAll(LITE_COLS);
		for (Col c : all)
			select.append(", O.").append(c.name);
		select.append(", IFNULL(D.PASSWORD,''), IFNULL(D.APIKEY,''), IFNULL(D.AUTHKEY1,''), IFNULL(D.AUTHKEY2,''), IFNULL(D.VENDORID,''),"
				+ " IFNULL(D.NICKNM1,''), D.SHOPSEQ, IFNULL(NULLIF(M.SHOPNM,''), O.SHOPID)");
		String sql = select + " FROM SHOPORDERMST O"
				+ " LEFT JOIN SHOPPINGMALL_DETAIL D ON D.COMPNO = O.COMPNO AND D.SHOPCD = O.SHOPID AND D.SHOPPINGID = O.SHOP_USERID"
				+ " LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = O.SHOPID" + where + " ORDER BY O.ORDER_DATE DESC, O.SEQ DESC";
		return DBCPInit.getInstance().query(sql, rs -> {
			ShopOrderMstNewDto dto = new ShopOrderMstNewDto();
			int i = 1;
			dto.setSeq(rs.getLong(i++));
			dto.setCompno(rs.getString(i++));
			for (Col c : all)
				c.set.accept(dto, rs.getString(i++));
			dto.setShopPw(rs.getString(i++));
			dto.setApikey(rs.getString(i++));
			String authkey1 = rs.getString(i++);
			if (dto.getAuthkey1() == null || dto.getAuthkey1().isEmpty())
				dto.setAuthkey1(authkey1);
			dto.setAuthKey2(rs.getString(i++));
			dto.setVendorId(rs.getString(i++));
			dto.setNickname(rs.getString(i++));
			String shopseq = rs.getString(i++);
			if (dto.getShopseq() == null || dto.getShopseq().isEmpty())
				dto.setShopseq(shopseq);
			dto.setShopnm(rs.getString(i++));
			return dto;
		}, params.toArray());
	}

	/**
	 * 회사의 쇼핑몰 계정들 (도매몰 계정은 빼고), 주문 명령에 넘기는 모양으로: 쇼핑몰 코드(shopid), 계정 순번, 아이디,
	 * 비밀번호, 키들, 업체 아이디, 별명, 쇼핑몰 이름. 쇼핑몰·순번 순.
	 */
	public List<ShopOrderMstDto> getOrderShopAccounts() throws Exception {
		return DBCPInit.getInstance().query("SELECT D.COMPNO, D.SHOPCD, D.SHOPSEQ, IFNULL(D.SHOPPINGID,''), IFNULL(D.PASSWORD,''),"
				+ " IFNULL(D.APIKEY,''), IFNULL(D.AUTHKEY1,''), IFNULL(D.AUTHKEY2,''), IFNULL(D.VENDORID,''), IFNULL(D.NICKNM1,''),"
				+ " IFNULL(NULLIF(M.SHOPNM,''), D.SHOPCD)"
				+ " FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " WHERE D.COMPNO = ? AND IFNULL(M.DOMEYN,'N') <> 'Y' ORDER BY D.SHOPCD, D.SHOPSEQ", rs -> {
					ShopOrderMstDto dto = new ShopOrderMstDto();
					dto.setCompno(rs.getString(1));
					dto.setShopid(rs.getString(2));
					dto.setShopseq(rs.getString(3));
					dto.setShop_userid(rs.getString(4));
					dto.setShopPw(rs.getString(5));
					dto.setApikey(rs.getString(6));
					dto.setAuthkey1(rs.getString(7));
					dto.setAuthKey2(rs.getString(8));
					dto.setVendorId(rs.getString(9));
					dto.setNickname(rs.getString(10));
					dto.setShopnm(rs.getString(11));
					return dto;
				}, YDMASessonUtil.getCompnoInfo().getCompno());
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	// ---- 도매몰 보내기: the wholesale product an order's goods code names

	/**
	 * The company's product with that code (PRODUCT_INFO), as the wholesale order needs it: [0] wholesale site
	 * code, [1] wholesale price, [2] shipping cost, [3] shipping type, [4] status ("0" on sale), [5] name (texts,
	 * "" for empty columns). Null when the company has no such product.
	 */
	public String[] getDomeProduct(String goodsCd) throws Exception {
		return DBCPInit.getInstance().queryOne("SELECT IFNULL(DOMECD,''), IFNULL(GOODS_COST,''), IFNULL(DELV_COST,''), IFNULL(DELV_TYPE,''),"
				+ " IFNULL(STATUS,''), IFNULL(GOODS_NM,'') FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?", DBCPInit::strings,
				YDMASessonUtil.getCompnoInfo().getCompno(), goodsCd);
	}

	// ---- 통계정보: 기간의 계정별 주문 통계

	/** 금액·수량 칸 (문자열, 쉼표가 있을 수 있다) 의 수 값; 빈 값은 합에서 빠진다 */
	private static String num(String column) {
		return "CAST(NULLIF(REPLACE(O." + column + ", ',', ''), '') AS DECIMAL(18,0))";
	}

	/**
	 * 회사의 쇼핑몰 계정마다 (도매몰 계정은 빼고) 주문일이 from~to (yyyy-MM-dd, 양 끝 포함) 인 수집한 주문의 통계: 주문 수
	 * (주문번호 수), 수량 합, 판매금액 (TOTAL_COST) 합, 결제금액 (PAY_COST) 합, 그 가운데 클레임 상태인 주문 수. 클레임 사본 행
	 * (CLMYN 'Y') 은 세지 않는다. 주문이 없는 계정은 0 으로 나온다. 쇼핑몰·계정 순번 순.
	 */
	public List<ShopOrderStatDto> getOrderStatistics(String from, String to) throws Exception {
		String sql = "SELECT D.SHOPCD, D.SHOPSEQ, IFNULL(NULLIF(M.SHOPNM,''), D.SHOPCD), IFNULL(D.SHOPPINGID,''), IFNULL(D.NICKNM1,''),"
				+ " COUNT(DISTINCT O.ORDER_ID), IFNULL(SUM(" + num("SALE_CNT") + "),0), IFNULL(SUM(" + num("TOTAL_COST") + "),0),"
				+ " IFNULL(SUM(" + num("PAY_COST") + "),0),"
				+ " COUNT(DISTINCT CASE WHEN O.ORDER_STATUS IN ('C01','C02','R01','R02','E01','E02') THEN O.ORDER_ID END)"
				+ " FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " LEFT JOIN SHOPORDERMST O ON O.COMPNO = D.COMPNO AND O.SHOPID = D.SHOPCD AND O.SHOP_USERID = D.SHOPPINGID"
				+ " AND O.CLMYN = 'N' AND LEFT(O.ORDER_DATE, 10) BETWEEN ? AND ?"
				+ " WHERE D.COMPNO = ? AND IFNULL(M.DOMEYN,'N') <> 'Y'"
				+ " GROUP BY D.SHOPCD, D.SHOPSEQ, M.SHOPNM, D.SHOPPINGID, D.NICKNM1 ORDER BY D.SHOPCD, D.SHOPSEQ";
		return DBCPInit.getInstance().query(sql, rs -> {
			ShopOrderStatDto dto = new ShopOrderStatDto();
			dto.setShopcd(rs.getString(1));
			dto.setShopseq(rs.getString(2));
			dto.setShopnm(rs.getString(3));
			dto.setShopid(rs.getString(4));
			dto.setNickname(rs.getString(5));
			dto.setOrderCnt(rs.getLong(6));
			dto.setSaleCnt(rs.getLong(7));
			dto.setTotalCost(rs.getLong(8));
			dto.setPayCost(rs.getLong(9));
			dto.setClaimCnt(rs.getLong(10));
			return dto;
		}, from, to, YDMASessonUtil.getCompnoInfo().getCompno());
	}
}
