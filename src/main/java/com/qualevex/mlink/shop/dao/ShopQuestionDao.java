package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

/**
 * 로그인한 회사의 수집한 문의(SHOPQUESTION)와 답변 템플릿(SHOPQNATEMPLATE): 수집한 문의 저장, 기간의 신규 문의와
 * 답변작성(미전송) 문의, 전송 결과 저장. 일시는 yyyyMMddHHmmss 로 둔다 (쇼핑몰이 준 "yyyy-MM-dd HH:mm:ss" 도 숫자만).
 */
public class ShopQuestionDao {

	private static final ShopQuestionDao instance = new ShopQuestionDao();

	/** 문의 한 줄을 읽는 SELECT: 계정(로그인 정보)과 쇼핑몰 이름을 붙인다. 읽는 순서는 {@link #row} */
	public static final String SELECT = "SELECT Q.SHOPCD, Q.SHOPSEQ, Q.QNASEQ, IFNULL(NULLIF(D.SHOPPINGID,''), IFNULL(Q.SHOPID,'')), IFNULL(D.PASSWORD,''),"
			+ " IFNULL(D.APIKEY,''), IFNULL(D.AUTHKEY1,''), IFNULL(D.AUTHKEY2,''), IFNULL(D.NICKNM1,''), IFNULL(NULLIF(M.SHOPNM,''), Q.SHOPCD),"
			+ " IFNULL(Q.STAT,''), IFNULL(Q.QGUBUN,''), IFNULL(Q.SUBJECT,''), IFNULL(Q.QUESTS,''), IFNULL(Q.MPRODID,''), IFNULL(Q.PRODNM,''),"
			+ " IFNULL(Q.ORDID,''), IFNULL(Q.INSNM,''), IFNULL(Q.INSDM,''), IFNULL(Q.REGDM,''), Q.QNASTAT, IFNULL(Q.ANSTITLE,''),"
			+ " IFNULL(Q.ANSWS,''), IFNULL(Q.SENDDT,'')"
			+ " FROM SHOPQUESTION Q"
			+ " LEFT JOIN SHOPPINGMALL_DETAIL D ON D.COMPNO = Q.COMPNO AND D.SHOPCD = Q.SHOPCD AND CAST(D.SHOPSEQ AS CHAR) = Q.SHOPSEQ"
			+ " LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = Q.SHOPCD";

	private ShopQuestionDao() {
	}

	public static ShopQuestionDao get() {
		return instance;
	}

	/**
	 * 수집한 문의들을 저장한다: 없던 문의는 넣고, 있던 문의는 내용을 고친다. 쇼핑몰에서 답변된 문의(103)는 그 답변과 일시로
	 * 답변완료가 되고, 쇼핑몰에 아직 답변이 없는 문의는 여기서 쓴 답변과 상태를 그대로 둔다. 저장한 수를 돌려준다.
	 */
	public int SaveOrUpdate(List<QuestListDto> list) throws Exception {
		if (list == null || list.isEmpty())
			return 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("INSERT INTO SHOPQUESTION (COMPNO, SHOPCD, SHOPSEQ, QNASEQ, SHOPID, STAT, QGUBUN, SUBJECT, QUESTS,"
					+ " MPRODID, PRODNM, ORDID, INSNM, INSDM, REGDM, QNASTAT, ANSWS, SENDDT) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
					+ " ON DUPLICATE KEY UPDATE SHOPID = VALUES(SHOPID), STAT = VALUES(STAT), QGUBUN = VALUES(QGUBUN), SUBJECT = VALUES(SUBJECT),"
					+ " QUESTS = VALUES(QUESTS), MPRODID = VALUES(MPRODID), PRODNM = VALUES(PRODNM), ORDID = VALUES(ORDID), INSNM = VALUES(INSNM),"
					+ " INSDM = VALUES(INSDM), REGDM = VALUES(REGDM),"
					+ " ANSWS = IF(VALUES(QNASTAT) = '103', VALUES(ANSWS), ANSWS),"
					+ " SENDDT = IF(VALUES(QNASTAT) = '103', VALUES(SENDDT), SENDDT),"
					+ " QNASTAT = IF(VALUES(QNASTAT) = '103', '103', QNASTAT)");
			String compno = compno();
			for (QuestListDto d : list) {
				int i = 1;
				pstmt.setString(i++, compno);
				pstmt.setString(i++, nvl(d.getShopnm()));
				pstmt.setString(i++, nvl(d.getShopseq()));
				pstmt.setString(i++, nvl(d.getQnaseq()));
				pstmt.setString(i++, d.getShopid());
				pstmt.setString(i++, d.getStat());
				pstmt.setString(i++, d.getQgubun());
				pstmt.setString(i++, d.getSubject());
				pstmt.setString(i++, d.getQuests());
				pstmt.setString(i++, d.getMprodid());
				pstmt.setString(i++, d.getProdnm());
				pstmt.setString(i++, d.getOrdid());
				pstmt.setString(i++, d.getInsnm());
				pstmt.setString(i++, time(d.getInsdm()));
				pstmt.setString(i++, time(d.getRegdm() == null ? YDMATimeUtil.getCurrentTime() : d.getRegdm()));
				pstmt.setString(i++, "103".equals(d.getQnastat()) ? "103" : "100");
				pstmt.setString(i++, d.getAnsws());
				pstmt.setString(i++, time(d.getSenddt()));
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			return list.size();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	/** 기간(yyyyMMddHHmmss 두 끝, opt 는 INSDM 문의일시 / REGDM 수집일시 기준)의 신규(100) 문의들 */
	public List<QuestListDto> getNewQuestionList(String start, String end, String opt) throws Exception {
		return select(SELECT + " WHERE Q.COMPNO = ? AND Q.QNASTAT = '100' AND Q." + column(opt) + " BETWEEN ? AND ? ORDER BY Q."
				+ column(opt) + ", Q.SHOPCD, Q.SHOPSEQ", compno(), start, end);
	}

	/**
	 * 기간의 답변작성(101) 상태로 아직 보내지 않은 문의들, 계정의 로그인 아이디(shopid)와 비밀번호(shopPw)와 함께 (답변 등록
	 * 작업이 첫 항목의 그것으로 로그인한다).
	 */
	public List<QuestListDto> QuestionAnswer(String start, String end, String opt) throws Exception {
		return select(SELECT + " WHERE Q.COMPNO = ? AND Q.QNASTAT = '101' AND IFNULL(Q.SENDDT,'') = '' AND IFNULL(Q.ANSWS,'') <> ''"
				+ " AND Q." + column(opt) + " BETWEEN ? AND ? ORDER BY Q." + column(opt), compno(), start, end);
	}

	/**
	 * 쇼핑몰의 답변 템플릿들 (mappingkeyword, temptitle, tempansws), 만든 순서대로. 키워드가 빈 템플릿은 모든 문의에
	 * 맞아 버리므로 주지 않는다.
	 */
	public List<QuestListDto> getTemplateListByShopcd(String shopcd) throws Exception {
		return DBCPInit.getInstance().query("SELECT SEQ, SHOPCD, MAPPINGKEYWORD, TEMPTITLE, TEMPANSWS FROM SHOPQNATEMPLATE"
				+ " WHERE COMPNO = ? AND SHOPCD = ? AND TRIM(MAPPINGKEYWORD) <> '' ORDER BY SEQ", ShopQuestionDao::template, compno(),
				nvl(shopcd));
	}

	/** 전송에 성공한 문의들: 전송 일시(senddt, 없으면 지금)를 적고 답변완료(103)로 한다. */
	public int SenddtUpdate(List<QuestListDto> list) throws Exception {
		if (list == null || list.isEmpty())
			return 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("UPDATE SHOPQUESTION SET SENDDT = ?, QNASTAT = '103'"
					+ " WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ? AND QNASEQ = ?");
			String compno = compno();
			int n = 0;
			for (QuestListDto d : list) {
				pstmt.setString(1, time(d.getSenddt() == null || d.getSenddt().isEmpty() ? YDMATimeUtil.getCurrentTime() : d.getSenddt()));
				pstmt.setString(2, compno);
				pstmt.setString(3, nvl(d.getShopnm()));
				pstmt.setString(4, nvl(d.getShopseq()));
				pstmt.setString(5, nvl(d.getQnaseq()));
				n += pstmt.executeUpdate();
			}
			return n;
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	// ---- 도우미 (QuestListDao 도 쓴다)

	/** SELECT 에 인자를 차례로 넣어 문의들을 읽는다. */
	public List<QuestListDto> select(String sql, String... args) throws Exception {
		return DBCPInit.getInstance().query(sql, ShopQuestionDao::row, (Object[]) args);
	}

	private static QuestListDto row(ResultSet rs) throws Exception {
		QuestListDto d = new QuestListDto();
		int i = 1;
		d.setShopnm(rs.getString(i++));
		d.setShopseq(rs.getString(i++));
		d.setQnaseq(rs.getString(i++));
		d.setShopid(rs.getString(i++));
		d.setShopPw(rs.getString(i++));
		d.setApikey(rs.getString(i++));
		d.setAuthkey1(rs.getString(i++));
		d.setAuthkey2(rs.getString(i++));
		d.setNickname(rs.getString(i++));
		d.setShopname(rs.getString(i++));
		d.setStat(rs.getString(i++));
		d.setQgubun(rs.getString(i++));
		d.setSubject(rs.getString(i++));
		d.setQuests(rs.getString(i++));
		d.setMprodid(rs.getString(i++));
		d.setProdnm(rs.getString(i++));
		d.setOrdid(rs.getString(i++));
		d.setInsnm(rs.getString(i++));
		d.setInsdm(rs.getString(i++));
		d.setRegdm(rs.getString(i++));
		d.setQnastat(rs.getString(i++));
		d.setAnstitle(rs.getString(i++));
		d.setAnsws(rs.getString(i++));
		d.setSenddt(rs.getString(i++));
		return d;
	}

	/** 템플릿 한 줄 (SEQ, SHOPCD, MAPPINGKEYWORD, TEMPTITLE, TEMPANSWS) */
	public static QuestListDto template(ResultSet rs) throws Exception {
		QuestListDto d = new QuestListDto();
		d.setTempseq(rs.getString(1));
		d.setShopnm(rs.getString(2));
		d.setMappingkeyword(rs.getString(3));
		d.setTemptitle(rs.getString(4));
		d.setTempansws(rs.getString(5));
		return d;
	}

	/** 기간을 거르는 일시 칸: INSDM(기본), REGDM, SENDDT */
	private static String column(String opt) {
		String c = opt == null ? "" : opt.trim().toUpperCase();
		return c.equals("REGDM") || c.equals("SENDDT") ? c : "INSDM";
	}

	/** 일시를 yyyyMMddHHmmss 로 (숫자만 14자리까지); 비었으면 null */
	public static String time(String s) {
		if (s == null)
			return null;
		String digits = s.replaceAll("\\D", "");
		if (digits.isEmpty())
			return null;
		return digits.length() > 14 ? digits.substring(0, 14) : digits;
	}

	public static String compno() {
		return YDMASessonUtil.getCompnoInfo().getCompno();
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
