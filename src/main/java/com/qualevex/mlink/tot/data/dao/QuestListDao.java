/*
 * Reads and writes the question-handling tables for one company, whose COMPNO comes from
 * ShopQuestionDao.compno() on every call. It covers the question list in SHOPQUESTION, answers
 * written into it, answer templates in SHOPQNATEMPLATE, and the question schedule with its
 * accounts in QNASCHEDULE and QNASCHEDULESHOP. Queries go through ShopQuestionDao.get().select or
 * DBCPInit.getInstance(), and single-statement writes go through the private update helper, which
 * returns the affected row count. The schedule row and its account list are saved in one
 * transaction, and getFlags and setFlags give the read and the write one fixed order for the
 * sixteen JOBEXE columns.
 */
package com.qualevex.mlink.tot.data.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.ShopQuestionDao;

/**
 * 문의연동 화면의 DB 일: 로그인한 회사의 문의 목록, 답변 쓰기(템플릿 답변과 손으로 쓴 답변), 답변 템플릿, 문의 스케줄
 * (QNASCHEDULE, QNASCHEDULESHOP).
 */
public class QuestListDao {

	/** 목록의 상태 거르기에 쓰는 값: "" 모두, 100, 101, 103 */
	public List<QuestListDto> getQuestionList(String fromYmd, String toYmd, String shopcd, String qnastat) throws Exception {
		StringBuilder sql = new StringBuilder(ShopQuestionDao.SELECT).append(" WHERE Q.COMPNO = ? AND Q.INSDM BETWEEN ? AND ?");
		// The six-character suffixes widen both end days to every time of day when INSDM holds
		// yyyyMMddHHmmss text, so one day as both ends lists that whole day.
		List<String> args = new ArrayList<>(List.of(ShopQuestionDao.compno(), fromYmd + "000000", toYmd + "999999"));
		// A null or empty shop code or status adds no condition; each appended placeholder gets
		// exactly one args entry, added in the same order.
		if (shopcd != null && !shopcd.isEmpty()) {
			sql.append(" AND Q.SHOPCD = ?");
			args.add(shopcd);
		}
		if (qnastat != null && !qnastat.isEmpty()) {
			sql.append(" AND Q.QNASTAT = ?");
			args.add(qnastat);
		}
		// Newest questions come first, and shop code then question number fix the order of rows
		// that share an INSDM.
		sql.append(" ORDER BY Q.INSDM DESC, Q.SHOPCD, Q.QNASEQ");
		return ShopQuestionDao.get().select(sql.toString(), args.toArray(new String[0]));
	}

	/**
	 * 템플릿 답변을 문의에 적는다: 답변 제목·내용과 문의의 상태(qnastat, 답변작성 101). 이미 쇼핑몰에 답변된 문의(103)는 두다.
	 * 고친 줄 수 (> 0 이면 저장됨).
	 */
	public int AnswerContentSave(QuestListDto dto, String temptitle, String tempansws) throws Exception {
		// The DTO's shopnm is bound to SHOPCD. Its own qnastat is written as given and only null
		// falls back to 101. A result of 0 means either that no row matched or that the row is
		// already at 103.
		return update("UPDATE SHOPQUESTION SET ANSTITLE = ?, ANSWS = ?, QNASTAT = ? WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?"
				+ " AND QNASEQ = ? AND QNASTAT <> '103'", temptitle, tempansws, dto.getQnastat() == null ? "101" : dto.getQnastat(),
				ShopQuestionDao.compno(), dto.getShopnm(), dto.getShopseq(), dto.getQnaseq());
	}

	/** 손으로 쓴 답변: 답변작성(101)으로, 보낸 적 없는 것으로 (다시 보낼 수 있게) 둔다. */
	public int answerSave(QuestListDto dto) throws Exception {
		// There is no QNASTAT condition here, so even a question at 103 goes back to 101 with
		// SENDDT cleared.
		return update("UPDATE SHOPQUESTION SET ANSTITLE = ?, ANSWS = ?, QNASTAT = '101', SENDDT = NULL WHERE COMPNO = ? AND SHOPCD = ?"
				+ " AND SHOPSEQ = ? AND QNASEQ = ?", dto.getAnstitle(), dto.getAnsws(), ShopQuestionDao.compno(), dto.getShopnm(),
				dto.getShopseq(), dto.getQnaseq());
	}

	// ---- 답변 템플릿

	/** 회사의 답변 템플릿들 (쇼핑몰 코드가 비었으면 모든 쇼핑몰의), 쇼핑몰과 만든 순서대로 */
	public List<QuestListDto> getTemplateList(String shopcd) throws Exception {
		// The two query calls differ in bound values because the placeholder count differs: when
		// all is true, only COMPNO is bound.
		boolean all = shopcd == null || shopcd.isEmpty();
		String sql = "SELECT SEQ, SHOPCD, MAPPINGKEYWORD, TEMPTITLE, TEMPANSWS FROM SHOPQNATEMPLATE WHERE COMPNO = ?"
				+ (all ? "" : " AND SHOPCD = ?") + " ORDER BY SHOPCD, SEQ";
		return all ? DBCPInit.getInstance().query(sql, ShopQuestionDao::template, ShopQuestionDao.compno())
				: DBCPInit.getInstance().query(sql, ShopQuestionDao::template, ShopQuestionDao.compno(), shopcd);
	}

	/** 템플릿을 저장한다: 번호(tempseq)가 없으면 새로, 있으면 고친다. */
	public int saveTemplate(QuestListDto t) throws Exception {
		// A null or empty tempseq inserts a row without SEQ, leaving that column to the database;
		// otherwise the row is matched by COMPNO and SEQ, and an unknown number updates nothing
		// and returns 0.
		if (t.getTempseq() == null || t.getTempseq().isEmpty())
			return update("INSERT INTO SHOPQNATEMPLATE (COMPNO, SHOPCD, MAPPINGKEYWORD, TEMPTITLE, TEMPANSWS) VALUES (?,?,?,?,?)",
					ShopQuestionDao.compno(), t.getShopnm(), t.getMappingkeyword(), t.getTemptitle(), t.getTempansws());
		return update("UPDATE SHOPQNATEMPLATE SET SHOPCD = ?, MAPPINGKEYWORD = ?, TEMPTITLE = ?, TEMPANSWS = ? WHERE COMPNO = ? AND SEQ = ?",
				t.getShopnm(), t.getMappingkeyword(), t.getTemptitle(), t.getTempansws(), ShopQuestionDao.compno(), t.getTempseq());
	}

	/**
	 * Matches COMPNO as well as SEQ, so a number belonging to another company deletes nothing and
	 * returns 0.
	 */
	public int deleteTemplate(String tempseq) throws Exception {
		return update("DELETE FROM SHOPQNATEMPLATE WHERE COMPNO = ? AND SEQ = ?", ShopQuestionDao.compno(), tempseq);
	}

	// ---- 문의 스케줄

	/** 회사의 문의 스케줄; 없으면 null */
	public ScheduleInfoDto getQuestionSchedule() throws Exception {
		return DBCPInit.getInstance().queryOne("SELECT COMPNO, USEYN, TYPECHK, EXETIME, CYCLEINFO, PERIOD, EXEC_KEY, JOBEXE11, JOBEXE12, JOBEXE13,"
				+ " JOBEXE14, JOBEXE21, JOBEXE22, JOBEXE23, JOBEXE24, JOBEXE31, JOBEXE32, JOBEXE33, JOBEXE34, JOBEXE41, JOBEXE42,"
				+ " JOBEXE43, JOBEXE44 FROM QNASCHEDULE WHERE COMPNO = ?", rs -> {
					ScheduleInfoDto s = new ScheduleInfoDto();
					s.setCompno(rs.getString(1));
					s.setUseyn(rs.getString(2));
					s.setTypechk(rs.getString(3));
					s.setExetime(rs.getString(4));
					s.setCycleinfo(rs.getString(5));
					s.setPeriod(rs.getString(6));
					s.setExecKey(rs.getString(7));
					// Columns 8 to 23 are the sixteen JOBEXE flags in getFlags order: i = 0 reads
					// column 8 (JOBEXE11) and i = 15 reads column 23 (JOBEXE44).
					String[] flags = new String[16];
					for (int i = 0; i < 16; i++)
						flags[i] = rs.getString(8 + i);
					setFlags(s, flags);
					return s;
				}, ShopQuestionDao.compno());
	}

	/** 스케줄이 도는 계정들: {쇼핑몰 코드, 계정 번호} */
	public List<String[]> getQuestionScheduleShops() throws Exception {
		// Each row becomes a two-element array, the same shape that saveQuestionSchedule reads
		// from shops.
		return DBCPInit.getInstance().query("SELECT SHOPCD, SHOPSEQ FROM QNASCHEDULESHOP WHERE COMPNO = ? ORDER BY SHOPCD, SHOPSEQ",
				rs -> new String[] { rs.getString(1), rs.getString(2) }, ShopQuestionDao.compno());
	}

	/** 스케줄과 그 계정들({쇼핑몰 코드, 계정 번호})을 한 번에 저장한다. */
	public void saveQuestionSchedule(ScheduleInfoDto s, List<String[]> shops) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			// With auto-commit off, the schedule write, the removal of old accounts and the
			// account inserts commit together or roll back together.
			conn.setAutoCommit(false);
			String compno = ShopQuestionDao.compno();
			pstmt = conn.prepareStatement("REPLACE INTO QNASCHEDULE (COMPNO, USEYN, TYPECHK, EXETIME, CYCLEINFO, PERIOD, EXEC_KEY, JOBEXE11,"
					+ " JOBEXE12, JOBEXE13, JOBEXE14, JOBEXE21, JOBEXE22, JOBEXE23, JOBEXE24, JOBEXE31, JOBEXE32, JOBEXE33, JOBEXE34, JOBEXE41,"
					+ " JOBEXE42, JOBEXE43, JOBEXE44) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			String[] values = { compno, s.getUseyn(), s.getTypechk(), s.getExetime(), s.getCycleinfo(), s.getPeriod(), s.getExecKey() };
			for (int i = 0; i < values.length; i++)
				pstmt.setString(i + 1, values[i] == null ? "" : values[i]);
			String[] flags = getFlags(s);
			for (int i = 0; i < flags.length; i++)
				pstmt.setString(values.length + 1 + i, "Y".equals(flags[i]) ? "Y" : "N");
			pstmt.executeUpdate();
			pstmt.close();
			// Old accounts are removed first so the stored list becomes exactly shops. An empty
			// list leaves the schedule with no accounts, because the empty batch inserts nothing.
			pstmt = conn.prepareStatement("DELETE FROM QNASCHEDULESHOP WHERE COMPNO = ?");
			pstmt.setString(1, compno);
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = conn.prepareStatement("INSERT INTO QNASCHEDULESHOP (COMPNO, SHOPCD, SHOPSEQ) VALUES (?,?,?)");
			for (String[] shop : shops) {
				pstmt.setString(1, compno);
				pstmt.setString(2, shop[0]);
				pstmt.setString(3, shop[1]);
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
		} catch (Exception e) {
			if (conn != null)
				conn.rollback();
			// After the rollback, the caught exception is rethrown unchanged.
			throw e;
		} finally {
			// Auto-commit is restored before the connection reaches freeConnection, and the nested
			// finally frees the connection even if that reset throws. Only the last statement is
			// passed because the earlier ones were already closed.
			try {
				if (conn != null)
					conn.setAutoCommit(true);
			} finally {
				DBCPInit.getInstance().freeConnection(conn, pstmt, null);
			}
		}
	}

	/** 단계 깃발 16개, JOBEXE11..14, 21..24, 31..34, 41..44 순서 */
	public static String[] getFlags(ScheduleInfoDto s) {
		return new String[] { s.getJobexe11(), s.getJobexe12(), s.getJobexe13(), s.getJobexe14(), s.getJobexe21(), s.getJobexe22(),
				s.getJobexe23(), s.getJobexe24(), s.getJobexe31(), s.getJobexe32(), s.getJobexe33(), s.getJobexe34(), s.getJobexe41(),
				s.getJobexe42(), s.getJobexe43(), s.getJobexe44() };
	}

	/**
	 * Expects at least 16 entries in getFlags order; a shorter array throws
	 * ArrayIndexOutOfBoundsException after some flags have already been set.
	 */
	public static void setFlags(ScheduleInfoDto s, String[] f) {
		s.setJobexe11(f[0]);
		s.setJobexe12(f[1]);
		s.setJobexe13(f[2]);
		s.setJobexe14(f[3]);
		s.setJobexe21(f[4]);
		s.setJobexe22(f[5]);
		s.setJobexe23(f[6]);
		s.setJobexe24(f[7]);
		s.setJobexe31(f[8]);
		s.setJobexe32(f[9]);
		s.setJobexe33(f[10]);
		s.setJobexe34(f[11]);
		s.setJobexe41(f[12]);
		s.setJobexe42(f[13]);
		s.setJobexe43(f[14]);
		s.setJobexe44(f[15]);
	}

	/**
	 * The cast passes args as the varargs array itself, so each string becomes one bind parameter.
	 */
	private static int update(String sql, String... args) throws Exception {
		return DBCPInit.getInstance().update(sql, (Object[]) args);
	}
}
