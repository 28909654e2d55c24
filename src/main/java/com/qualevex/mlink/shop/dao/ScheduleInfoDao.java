package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * 스케쥴러(상품등록 스케쥴)의 사이트 설정(SCHEDUSITE)과 등록 대상 검색조건(SCH_SEARCH_OPTION), 그리고 계정의 접속
 * 정보. 로그인한 회사의 것만 다룬다.
 */
public class ScheduleInfoDao {

	private static ScheduleInfoDao instance = new ScheduleInfoDao();

	public static ScheduleInfoDao get() {
		return instance;
	}

	public ScheduleInfoDao() {
	}

	// ---- 계정 접속 정보

	/** 계정 (순번, 쇼핑몰 코드)의 접속 정보: 아이디, 비밀번호, 키들, 업체 아이디, 별명; 없으면 빈 값들. */
	public ShopOrderMstDto getShopDetailOne(String shopseq, String shopcd) throws Exception {
		return ShopProductDao.get().ShopDtl(shopcd, shopseq);
	}

	/** {@link #getShopDetailOne} 과 같다 (별명 getNickname 을 쓰는 곳이 부른다). */
	public ShopOrderMstDto getShopDetailOne2(String shopseq, String shopcd) throws Exception {
		return getShopDetailOne(shopseq, shopcd);
	}

	// ---- 사이트 설정 (SCHEDUSITE)

	/**
	 * 사이트 설정 한 건을 저장한다: 같은 작업·쇼핑몰·계정의 설정이 있으면 그 값을 바꾸고, 없으면 새로 넣는다. idText 는
	 * 아이디 콤보의 글자 ("전체" 면 부르는 쪽이 계정마다 부른다). 저장한 건수 (1).
	 */
	public int scheduleSetInsertByShopSeq(SchedusiteDTO dto, String idText) throws Exception {
		String now = YDMATimeUtil.getCurrentTimeByYDFormat();
		int n = update("INSERT INTO SCHEDUSITE (COMPNO, JOBCD, SHOPCD, SHOPSEQ, PRODQTY, WORKSEQ, EXCLUDE_DATE, REG_TARGET,"
				+ " ADDITION_SEQ, REGQTY, SEARCH_OPTION_SEQ, USEYN, INSERTDT, MODIFYDT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, ?, ?)"
				+ " ON DUPLICATE KEY UPDATE PRODQTY = VALUES(PRODQTY), WORKSEQ = VALUES(WORKSEQ), EXCLUDE_DATE = VALUES(EXCLUDE_DATE),"
				+ " REG_TARGET = VALUES(REG_TARGET), ADDITION_SEQ = VALUES(ADDITION_SEQ), REGQTY = VALUES(REGQTY),"
				+ " SEARCH_OPTION_SEQ = VALUES(SEARCH_OPTION_SEQ), MODIFYDT = VALUES(MODIFYDT)",
				compno(), dto.getJobcd(), dto.getShopcd(), YDMAStringUtil.convertToInt(dto.getShopseq()), dto.getProdqty(),
				dto.getWorkseq(), dto.getExclude_date(), dto.getReg_target(), dto.getAddition_seq(), dto.getRegqty(),
				dto.getSearch_option_seq(), now, now);
		return n > 0 ? 1 : 0;
	}

	/** 사이트 설정 한 건(setSeq)의 사용 여부 (1 사용, 0 중지). 바꾼 건수. */
	public int updateSet_schedusite(int setSeq, int compno, int useyn) throws Exception {
		return update("UPDATE SCHEDUSITE SET USEYN = ?, MODIFYDT = ? WHERE SET_SEQ = ? AND COMPNO = ?", useyn,
				YDMATimeUtil.getCurrentTimeByYDFormat(), setSeq, String.valueOf(compno));
	}

	/** 회사의 사이트 설정 전부 (작업순서, 쇼핑몰, 계정 순), 계정 아이디·별명, 검색조건 이름과 부가정보 순번과 함께. */
	public List<ScheduleInfoDto> getScheduleSiteList() throws Exception {
		List<ScheduleInfoDto> list = new ArrayList<>();
		for (String[] r : rows("SELECT S.SET_SEQ, S.SHOPCD, S.SHOPSEQ, IFNULL(D.SHOPPINGID,''), IFNULL(D.NICKNM1,''),"
				+ " IFNULL(S.EXCLUDE_DATE,''), S.PRODQTY, S.WORKSEQ, S.REGQTY, S.ADDITION_SEQ, S.SEARCH_OPTION_SEQ,"
				+ " IFNULL(O.OPTION_NAME,''), IFNULL(S.REG_TARGET,''), S.USEYN FROM SCHEDUSITE S"
				+ " LEFT JOIN SHOPPINGMALL_DETAIL D ON D.COMPNO = S.COMPNO AND D.SHOPCD = S.SHOPCD AND D.SHOPSEQ = S.SHOPSEQ"
				+ " LEFT JOIN SCH_SEARCH_OPTION O ON O.COMPNO = S.COMPNO AND O.SEARCH_OPTION_SEQ = S.SEARCH_OPTION_SEQ"
				+ " WHERE S.COMPNO = ? ORDER BY S.WORKSEQ, S.SHOPCD, S.SHOPSEQ", compno())) {
			ScheduleInfoDto d = new ScheduleInfoDto();
			d.setSet_seq(YDMAStringUtil.convertToInt(r[0]));
			d.setShopcd(r[1]);
			d.setShopseq(r[2]);
			d.setShoppingID(r[3]);
			d.setNickName(r[4]);
			d.setExcludeDate(r[5]);
			d.setProdQty(YDMAStringUtil.convertToInt(r[6]));
			d.setWorkseq(YDMAStringUtil.convertToInt(r[7]));
			d.setRegqty(YDMAStringUtil.convertToInt(r[8]));
			d.setAddition_seq(YDMAStringUtil.convertToInt(r[9]));
			d.setSearch_option_seq(YDMAStringUtil.convertToInt(r[10]));
			d.setOption_name(r[11]);
			d.setReg_target(r[12]);
			d.setUseyn(r[13]);
			list.add(d);
		}
		return list;
	}

	/** 사이트 설정 한 건을 지운다. 지운 건수. */
	public int deleteScheduleSite(int setSeq) throws Exception {
		return update("DELETE FROM SCHEDUSITE WHERE SET_SEQ = ? AND COMPNO = ?", setSeq, compno());
	}

	// ---- 등록 대상 검색조건 (SCH_SEARCH_OPTION)

	/** 검색조건을 이름 붙여 저장한다; 새 순번을 dto 에 넣고 돌려준다. */
	public int insertSearchOption(SchSearchOptionDTO dto) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("INSERT INTO SCH_SEARCH_OPTION (COMPNO, OPTION_NAME, SHOPCD, SHOPSEQ, SHOPID,"
					+ " SHOPSENDSTATUS, CATEGORY, DOMEMALL, FOLDER, DATE_FROM, DATE_TO, SEARCH_GUBUN, SEARCH_TEXT, INSERTDT)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", PreparedStatement.RETURN_GENERATED_KEYS);
			Object[] values = { compno(), dto.getOption_name(), dto.getShopcd(), dto.getShopseq(), dto.getShopid(),
					dto.getShopsendstatus(), dto.getCategory(), dto.getDomemall(), dto.getFolder(), dto.getDate_from(),
					dto.getDate_to(), dto.getSearch_gubun(), dto.getSearch_text(), YDMATimeUtil.getCurrentTimeByYDFormat() };
			for (int i = 0; i < values.length; i++)
				pstmt.setObject(i + 1, values[i]);
			pstmt.executeUpdate();
			rs = pstmt.getGeneratedKeys();
			if (rs.next())
				dto.setSearch_option_seq(rs.getInt(1));
			return dto.getSearch_option_seq();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}

	/** 저장한 검색조건들 (shopcd 가 "" 가 아니면 그 쇼핑몰 것만), 최근 것부터. */
	public List<SchSearchOptionDTO> getSearchOptionList(String shopcd) throws Exception {
		List<SchSearchOptionDTO> list = new ArrayList<>();
		String sql = "SELECT SEARCH_OPTION_SEQ, IFNULL(OPTION_NAME,''), IFNULL(SHOPCD,''), SHOPSEQ, IFNULL(SHOPID,''),"
				+ " SHOPSENDSTATUS, IFNULL(CATEGORY,''), IFNULL(DOMEMALL,''), IFNULL(FOLDER,''), IFNULL(DATE_FROM,''),"
				+ " IFNULL(DATE_TO,''), IFNULL(SEARCH_GUBUN,''), IFNULL(SEARCH_TEXT,'') FROM SCH_SEARCH_OPTION WHERE COMPNO = ?";
		List<String[]> rows = shopcd == null || shopcd.isEmpty() ? rows(sql + " ORDER BY SEARCH_OPTION_SEQ DESC", compno())
				: rows(sql + " AND SHOPCD = ? ORDER BY SEARCH_OPTION_SEQ DESC", compno(), shopcd);
		for (String[] r : rows) {
			SchSearchOptionDTO d = new SchSearchOptionDTO();
			d.setSearch_option_seq(YDMAStringUtil.convertToInt(r[0]));
			d.setOption_name(r[1]);
			d.setShopcd(r[2]);
			d.setShopseq(YDMAStringUtil.convertToInt(r[3]));
			d.setShopid(r[4]);
			d.setShopsendstatus(YDMAStringUtil.convertToInt(r[5]));
			d.setCategory(r[6]);
			d.setDomemall(r[7]);
			d.setFolder(r[8]);
			d.setDate_from(r[9]);
			d.setDate_to(r[10]);
			d.setSearch_gubun(r[11]);
			d.setSearch_text(r[12]);
			list.add(d);
		}
		return list;
	}

	/** 검색조건 한 건을 지운다 (그 조건을 쓰던 사이트 설정은 조건 없음 0 이 된다). 지운 건수. */
	public int deleteSearchOption(int seq) throws Exception {
		update("UPDATE SCHEDUSITE SET SEARCH_OPTION_SEQ = 0 WHERE COMPNO = ? AND SEARCH_OPTION_SEQ = ?", compno(), seq);
		return update("DELETE FROM SCH_SEARCH_OPTION WHERE COMPNO = ? AND SEARCH_OPTION_SEQ = ?", compno(), seq);
	}

	// ---- JDBC

	private static String compno() {
		return YDMASessonUtil.getCompnoInfo().getCompno();
	}

	private static List<String[]> rows(String sql, Object... params) throws Exception {
		return DBCPInit.getInstance().query(sql, DBCPInit::strings, params);
	}

	private static int update(String sql, Object... params) throws Exception {
		return DBCPInit.getInstance().update(sql, params);
	}
}
