/*
 * Reads and writes the order Excel forms of the company in the current session: every query and
 * statement on USEREXCELFORM filters by or stores that company's COMPNO. Insert, update and delete
 * run inside a DBCPInit.inTransaction callback that receives the connection, so the column
 * statements use the same connection as the form statement. Writers bind the seven form fields
 * with bindForm and then rewrite the whole column set with writeColumns.
 */
package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * 로그인한 회사의 주문 엑셀 양식 (USEREXCELFORM) 과 그 열들 (USEREXCELFORMDTL).
 */
public class UserExcelFormDao {

	private static final UserExcelFormDao instance = new UserExcelFormDao();

	public static UserExcelFormDao get() {
		return instance;
	}

	private static String compno() {
		return YDMASessonUtil.getCompnoInfo().getCompno();
	}

	/**
	 * Falls back to "" when no user is in session or its id is null, so CREATEUSER and MODIFYUSER
	 * are never bound to null.
	 */
	private static String user() {
		YDMASessonUtil.UserInfo u = YDMASessonUtil.getUserInfo();
		return u == null || u.getUserId() == null ? "" : u.getUserId();
	}

	/** 회사의 양식들, 등록 순 (번호 1, 2, …); 열은 채우지 않는다 ({@link #getExcelFormColumns}). */
	public List<UserExcelFormMasterDto> getUserExcelFormMasterAll() throws Exception {
		// IFNULL turns missing dates and users into "", which matches the DTO defaults.
		List<UserExcelFormMasterDto> list = DBCPInit.getInstance().query(
				"SELECT SEQ, NAME, USEYN, TOP_INSERT_ROW, GUBUN1, GUBUN2, GUBUN3, GUBUN4, IFNULL(CREATEDT,''),"
						+ " IFNULL(CREATEUSER,''), IFNULL(MODIFYDT,''), IFNULL(MODIFYUSER,'') FROM USEREXCELFORM WHERE COMPNO = ? ORDER BY SEQ",
				rs -> {
					UserExcelFormMasterDto dto = new UserExcelFormMasterDto();
					dto.setSeq(rs.getInt(1));
					dto.setExcelFormName(rs.getString(2));
					dto.setUseYN(rs.getString(3));
					dto.setTopInsertRow(rs.getInt(4));
					dto.setGubun1(rs.getString(5));
					dto.setGubun2(rs.getString(6));
					dto.setGubun3(rs.getString(7));
					dto.setGubun4(rs.getString(8));
					dto.setRegistrationDt(rs.getString(9));
					dto.setRegistrant(rs.getString(10));
					dto.setModificationDt(rs.getString(11));
					dto.setModifier(rs.getString(12));
					return dto;
				}, compno());
		// rowNo is only the position in this list (1, 2, 3 for three forms), not the stored SEQ;
		// after deletions SEQ can skip values while rowNo stays dense.
		for (int i = 0; i < list.size(); i++)
			list.get(i).setRowNo(i + 1);
		return list;
	}

	/** 양식의 열들, 순서대로 */
	public List<UserExcelFormColumnDto> getExcelFormColumns(int seq) throws Exception {
		// The join on USEREXCELFORM limits the result to forms of the session's company, so a seq
		// from another company yields an empty list; COLNO order is the order writeColumns
		// assigned.
		return DBCPInit.getInstance().query("SELECT D.HEADER, D.FIELDS, D.FIXVALUE FROM USEREXCELFORMDTL D JOIN USEREXCELFORM M ON M.SEQ = D.FORMSEQ"
				+ " WHERE M.COMPNO = ? AND D.FORMSEQ = ? ORDER BY D.COLNO",
				rs -> new UserExcelFormColumnDto(rs.getString(1), rs.getString(2), rs.getString(3)), compno(), seq);
	}

	/** 새 양식과 그 열들을 저장한다 (등록자·일시는 지금 로그인한 사람과 지금); 새 양식의 번호(seq)를 돌려준다. */
	public int insertExcelForm(UserExcelFormMasterDto dto) throws Exception {
		// The key generated by the form insert becomes FORMSEQ for the column rows, which are
		// written on the same connection before the callback returns that key.
		int seq = DBCPInit.getInstance().inTransaction("INSERT INTO USEREXCELFORM (COMPNO, NAME, USEYN, TOP_INSERT_ROW, GUBUN1, GUBUN2, GUBUN3, GUBUN4,"
				+ " CREATEDT, CREATEUSER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS, (conn, pstmt) -> {
			pstmt.setString(1, compno());
			// bindForm fills positions 2 to 8, leaving position 1 for COMPNO and positions 9 and
			// 10 for the creation time and user.
			bindForm(pstmt, dto, 2);
			pstmt.setString(9, YDMATimeUtil.getCurrentTimeByYDFormat());
			pstmt.setString(10, user());
			pstmt.executeUpdate();
			try (ResultSet rs = pstmt.getGeneratedKeys()) {
				rs.next();
				int key = rs.getInt(1);
				writeColumns(conn, key, dto.getColumns());
				return key;
			}
		});
		// The new key is also written back into the caller's DTO.
		dto.setSeq(seq);
		return seq;
	}

	/** 양식과 그 열들을 고쳐 쓴다 (수정자·일시는 지금); 고친 양식 수 (1, 없는 양식이면 0). */
	public int updateExcelForm(UserExcelFormMasterDto dto) throws Exception {
		return DBCPInit.getInstance().inTransaction("UPDATE USEREXCELFORM SET NAME = ?, USEYN = ?, TOP_INSERT_ROW = ?, GUBUN1 = ?, GUBUN2 = ?, GUBUN3 = ?,"
				+ " GUBUN4 = ?, MODIFYDT = ?, MODIFYUSER = ? WHERE COMPNO = ? AND SEQ = ?", Statement.NO_GENERATED_KEYS, (conn, pstmt) -> {
			// Positions 1 to 7 are the form fields, and positions 8 to 11 follow the rest of the
			// SQL in order.
			bindForm(pstmt, dto, 1);
			pstmt.setString(8, YDMATimeUtil.getCurrentTimeByYDFormat());
			pstmt.setString(9, user());
			pstmt.setString(10, compno());
			pstmt.setInt(11, dto.getSeq());
			int n = pstmt.executeUpdate();
			// Columns are rewritten only when exactly one form of this company matched; a foreign
			// or unknown seq changes nothing and returns 0.
			if (n == 1)
				writeColumns(conn, dto.getSeq(), dto.getColumns());
			return n;
		});
	}

	/** 양식과 그 열들을 지운다; 지운 양식 수 (1, 없는 양식이면 0). */
	public int deleteExcelForm(int seq) throws Exception {
		return DBCPInit.getInstance().inTransaction("DELETE FROM USEREXCELFORM WHERE COMPNO = ? AND SEQ = ?", Statement.NO_GENERATED_KEYS, (conn, pstmt) -> {
			pstmt.setString(1, compno());
			pstmt.setInt(2, seq);
			int n = pstmt.executeUpdate();
			// Column rows are removed only after the form row was found for this company, so
			// another company's form never loses its columns.
			if (n == 1) {
				try (PreparedStatement d = conn.prepareStatement("DELETE FROM USEREXCELFORMDTL WHERE FORMSEQ = ?")) {
					d.setInt(1, seq);
					d.executeUpdate();
				}
			}
			return n;
		});
	}

	/** 이름, 사용여부, 상단 행, 구분자 1~4 를 자리 first 부터 (7자리) */
	private static void bindForm(PreparedStatement pstmt, UserExcelFormMasterDto dto, int first) throws Exception {
		// The gubun values pass through nvl, so null becomes ""; the name and useYN are bound
		// exactly as given.
		int i = first;
		pstmt.setString(i++, dto.getExcelFormName());
		pstmt.setString(i++, dto.getUseYN());
		pstmt.setInt(i++, dto.getTopInsertRow());
		pstmt.setString(i++, nvl(dto.getGubun1()));
		pstmt.setString(i++, nvl(dto.getGubun2()));
		pstmt.setString(i++, nvl(dto.getGubun3()));
		pstmt.setString(i, nvl(dto.getGubun4()));
	}

	private static void writeColumns(Connection conn, int seq, List<UserExcelFormColumnDto> columns) throws Exception {
		// Deleting first makes each write a full replace, so an empty column list leaves the form
		// with no columns.
		try (PreparedStatement d = conn.prepareStatement("DELETE FROM USEREXCELFORMDTL WHERE FORMSEQ = ?")) {
			d.setInt(1, seq);
			d.executeUpdate();
		}
		try (PreparedStatement ins = conn.prepareStatement("INSERT INTO USEREXCELFORMDTL (FORMSEQ, COLNO, HEADER, FIELDS, FIXVALUE) VALUES (?, ?, ?, ?, ?)")) {
			// COLNO is the 1-based list position (three columns get 1, 2 and 3), which is the
			// order getExcelFormColumns sorts by.
			int no = 1;
			for (UserExcelFormColumnDto c : columns) {
				ins.setInt(1, seq);
				ins.setInt(2, no++);
				ins.setString(3, nvl(c.getHeader()));
				ins.setString(4, nvl(c.getFields()));
				ins.setString(5, nvl(c.getFixValue()));
				ins.addBatch();
			}
			ins.executeBatch();
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
