/*
 * Stores and reads job-log rows in the JOBLOG table, taking a pooled connection from DBCPInit in
 * each method and returning it in a finally block. Single rows go through insertJobLog, and lists
 * go through insertJobLogBatch, which sends them in chunks of 1000 inside one transaction.
 * selectJobLog builds its WHERE clause from whichever filters are non-empty and then binds values
 * in the same order. setInsertJobLog and setParam supply the same INSERT text and parameter
 * binding for a caller that prepares and runs its own statement: prepare from the string first,
 * then pass the statement to setParam.
 */
package com.qualevex.mlink.shop.jobLog;

import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JobLogDAO {
    /**
     * Created eagerly and held for the life of the class; the object has no other fields, so all
     * callers share it without any per-call state.
     */
    private static JobLogDAO instance = new JobLogDAO();

    /**
     * Private so that get() is the only way to reach the instance.
     */
    private JobLogDAO() {
    }

    public static JobLogDAO get() {
        return instance;
    }

    /** 작업로그 추가 메서드 */
    public int insertJobLog(JobLogDTO dto) throws Exception {

        // Every exception in the body is caught and printed, and result is reset, so a failed
        // insert shows up as a return of 0 rather than as a thrown exception.
        int result = 0;
        Connection connection = null;
        PreparedStatement pstmt = null;

        try {

            connection = DBCPInit.getInstance().getConnection();

            StringBuilder sql = new StringBuilder();
            // The 19 columns here must stay in the same order as the 19 placeholders and the 19
            // setter calls below. SEQ is not inserted, so its value is not set by this code.
            sql.append("INSERT INTO JOBLOG (  \r\n")
               .append("      JOBDATE  \r\n")
               .append("    , JOBTYPE  \r\n")
               .append("    , JOBMAIN  \r\n")
               .append("    , JOBSUB  \r\n")
               .append("    , JOBDETAIL  \r\n")
               .append("    , PRODCD  \r\n")
               .append("    , SHOPPRODNO  \r\n")
               .append("    , SHOPCD  \r\n")
               .append("    , SHOPUSERID  \r\n")
               .append("    , NICKNAME  \r\n")
               .append("    , SHOPSEQ  \r\n")
               .append("    , ORDID  \r\n")
               .append("    , PRODUCTNAME  \r\n")
               .append("    , OPTIONNAME  \r\n")
               .append("    , SALECNT  \r\n")
               .append("    , SALECOST  \r\n")
               .append("    , RECEIVE_NAME  \r\n")
               .append("    , JOBRESULT  \r\n")
               .append("    , LOGMESSAGE  \r\n")
               .append(") VALUES (  \r\n")
               .append("      ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?  \r\n")
               .append("    , ?) \r\n");

            pstmt = connection.prepareStatement(sql.toString());

            // Pre-increment from 0 makes the first parameter index 1; counting down the list,
            // SHOPSEQ lands on index 11 and LOGMESSAGE on 19.
            int rowIdx = 0;
            pstmt.setString(++rowIdx, dto.getJobDate());
            pstmt.setString(++rowIdx, dto.getJobType());
            pstmt.setString(++rowIdx, dto.getJobMain());
            pstmt.setString(++rowIdx, dto.getJobSub());
            pstmt.setString(++rowIdx, dto.getJobDetail());
            pstmt.setString(++rowIdx, dto.getProdCd());
            pstmt.setString(++rowIdx, dto.getShopProdNo());
            pstmt.setString(++rowIdx, dto.getShopCd());
            pstmt.setString(++rowIdx, dto.getShopUserId());
            pstmt.setString(++rowIdx, dto.getNickname());
            // SHOPSEQ, SALECNT and SALECOST are the only columns bound with setInt; all the rest
            // are bound as strings.
            pstmt.setInt(++rowIdx, dto.getShopSeq());
            pstmt.setString(++rowIdx, dto.getOrdId());
            pstmt.setString(++rowIdx, dto.getProductName());
            pstmt.setString(++rowIdx, dto.getOptionName());
            pstmt.setInt(++rowIdx, dto.getSaleCnt());
            pstmt.setInt(++rowIdx, dto.getSaleCost());
            pstmt.setString(++rowIdx, dto.getReceiveName());
            pstmt.setString(++rowIdx, dto.getJobResult());
            pstmt.setString(++rowIdx, dto.getLogMessage());

            // Logs the prepared statement. Whether the bound values appear in the text depends on
            // the JDBC driver's toString.
            YDMAStringUtil.Print("[insertJobLog]" + pstmt.toString());
            // executeUpdate returns the number of affected rows, which is 1 for this single-row
            // insert.
            result = pstmt.executeUpdate(); // 단건 실행

        } catch (Exception ex) {
            System.err.println("[insertJobLog] 로그 저장 실패: " + ex.getMessage());
            ex.printStackTrace();
            result = 0;
        } finally {
            // Runs on both success and failure; null is passed for the result set because this
            // method never opens one.
            DBCPInit.getInstance().freeConnection(connection, pstmt, null);
        }
        return result;
    }

    /**
     * 작업로그 조회
     */
    public List<JobLogDTO> selectJobLog(String prodType, String prodCd, String jobMain, String jobSub, String shopCd, String shopUserId, String startDate, String endDate, String jobResult, String matchType) throws Exception {

        // Each filter argument is tested with equals, so none may be null, and an empty string
        // means that filter is left out. Errors are caught, so on failure the caller gets whatever
        // rows were added to the list before the error, possibly none.
        Connection connection = null;
        PreparedStatement pstmt = null;
        List<JobLogDTO> list = new ArrayList<>();

        try {

            connection = DBCPInit.getInstance().getConnection();

            StringBuilder sql = new StringBuilder();
            // IFNULL swaps NULL columns for '' or 0, so the DTOs built below never receive null
            // from this query. Both date bounds are always present and inclusive.
            sql.append("SELECT \r\n")
               .append("IFNULL(SEQ,  0) AS SEQ, \r\n")
               .append("IFNULL(JOBTYPE,  '') AS JOBTYPE, \r\n")
               .append("IFNULL(JOBDATE,  '') AS JOBDATE, \r\n")
               .append("IFNULL(JOBMAIN,  '') AS JOBMAIN, \r\n")
               .append("IFNULL(JOBSUB,  '') AS JOBSUB, \r\n")
               .append("IFNULL(JOBDETAIL,  '') AS JOBDETAIL, \r\n")
               .append("IFNULL(PRODCD,  '') AS PRODCD, \r\n")
               .append("IFNULL(SHOPCD,  '') AS SHOPCD, \r\n")
               .append("IFNULL(SHOPUSERID,  '') AS SHOPUSERID, \r\n")
               .append("IFNULL(NICKNAME,  '') AS NICKNAME, \r\n")
               .append("IFNULL(SHOPSEQ,  0) AS SHOPSEQ, \r\n")
               .append("IFNULL(SHOPPRODNO,  '') AS SHOPPRODNO, \r\n")
               .append("IFNULL(ORDID,  '') AS ORDID, \r\n")
               .append("IFNULL(PRODUCTNAME,  '') AS PRODUCTNAME, \r\n")
               .append("IFNULL(OPTIONNAME,  '') AS OPTIONNAME, \r\n")
               .append("IFNULL(SALECNT, 0) AS SALECNT, \r\n")
               .append("IFNULL(SALECOST,  0) AS SALECOST, \r\n")
               .append("IFNULL(RECEIVE_NAME,  '') AS RECEIVE_NAME, \r\n")
               .append("IFNULL(JOBRESULT,  '') AS JOBRESULT, \r\n")
               .append("IFNULL(LOGMESSAGE,  '') AS LOGMESSAGE \r\n")
               .append("FROM JOBLOG \r\n")
               .append("WHERE (JOBDATE >= ? AND JOBDATE <= ?) \r\n");

            // prodCd filters PRODCD or SHOPPRODNO depending on prodType. For PRODCD, matchType "E"
            // means an exact match and "F" means a substring LIKE; any other matchType adds no
            // product condition at all.
            if (prodType.equals("PRODCD") && !prodCd.equals("")) {
                if (matchType.equals("E")) {
                    sql.append("AND PRODCD = ? \r\n");
                } else if (matchType.equals("F")) {
                    sql.append("AND PRODCD LIKE ? \r\n");
                }
            }

            // SHOPPRODNO always uses a substring match, whatever matchType says.
            if (prodType.equals("SHOPPRODNO") && !prodCd.equals("")) {
                sql.append("AND SHOPPRODNO like ? \r\n");
            }

            if (!jobMain.equals("")) {
                sql.append("AND JOBMAIN = ? \r\n");
            }

            if (!jobSub.equals("")) {
                sql.append("AND JOBSUB = ? \r\n");
            }

            // SHOPUSERID is filtered only together with shopCd; a user id given without a shop
            // code is ignored.
            if (!shopCd.equals("")) {
                sql.append("AND SHOPCD = ? \r\n");

                if (!shopUserId.equals("")) {
                    sql.append("AND SHOPUSERID = ? \r\n");
                }
            }

            if (!jobResult.equals("")) {
                sql.append("AND JOBRESULT = ? \r\n");
            }

            // Newest rows come first.
            sql.append("ORDER BY JOBDATE DESC \r\n");

            pstmt = connection.prepareStatement(sql.toString());

            // The binding blocks below repeat the exact conditions used to build the SQL, in the
            // same order. A change to one side alone shifts every later placeholder. Example:
            // startDate, endDate, prodType "PRODCD", matchType "F", prodCd "AB" and jobResult "OK"
            // bind 1=startDate, 2=endDate, 3="%AB%", 4="OK".
            int idx = 1;
            pstmt.setString(idx++, startDate);
            pstmt.setString(idx++, endDate);

            if (prodType.equals("PRODCD") && !prodCd.equals("")) {
                if ((matchType.equals("E"))) {
                    pstmt.setString(idx++, prodCd);
                } else if ((matchType.equals("F"))) {
                    // The value is wrapped in % on both sides for a contains-match, so any % or _
                    // inside prodCd also acts as a LIKE wildcard.
                    pstmt.setString(idx++, "%" + prodCd + "%");
                }
            }

            if (prodType.equals("SHOPPRODNO") && !prodCd.equals("")) {
                pstmt.setString(idx++, "%" + prodCd + "%");
            }

            if (!jobMain.equals("")) {
                pstmt.setString(idx++, jobMain);
            }

            if (!jobSub.equals("")) {
                pstmt.setString(idx++, jobSub);
            }

            if (!shopCd.equals("")) {
                pstmt.setString(idx++, shopCd);

                if (!shopUserId.equals("")) {
                    pstmt.setString(idx++, shopUserId);
                }
            }

            if (!jobResult.equals("")) {
                pstmt.setString(idx++, jobResult);
            }

            YDMAStringUtil.Print("[selectJobLog]" + pstmt.toString());
            // The result set is closed by hand after the loop because freeConnection is given null
            // for it.
            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                JobLogDTO dto = new JobLogDTO();
                // Columns are read by the AS aliases set in the SELECT list, so renaming an alias
                // there means changing the name here too.
                dto.setSeq(rs.getInt("SEQ"));
                dto.setJobDate(rs.getString("JOBDATE"));
                dto.setJobType(rs.getString("JOBTYPE"));
                dto.setJobMain(rs.getString("JOBMAIN"));
                dto.setJobSub(rs.getString("JOBSUB"));
                dto.setJobDetail(rs.getString("JOBDETAIL"));
                dto.setProdCd(rs.getString("PRODCD"));
                dto.setShopCd(rs.getString("SHOPCD"));
                dto.setShopUserId(rs.getString("SHOPUSERID"));
                dto.setNickname(rs.getString("NICKNAME"));
                dto.setShopSeq(rs.getInt("SHOPSEQ"));
                dto.setShopProdNo(rs.getString("SHOPPRODNO"));
                dto.setOrdId(rs.getString("ORDID"));
                dto.setProductName(rs.getString("PRODUCTNAME"));
                dto.setOptionName(rs.getString("OPTIONNAME"));
                dto.setSaleCnt(rs.getInt("SALECNT"));
                dto.setSaleCost(rs.getInt("SALECOST"));
                dto.setReceiveName(rs.getString("RECEIVE_NAME"));
                dto.setJobResult(rs.getString("JOBRESULT"));
                dto.setLogMessage(rs.getString("LOGMESSAGE"));

                list.add(dto);
            }

            rs.close();

        } catch (Exception ex) {
            System.err.println("[selectJobLog] 로그 조회 실패: " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            DBCPInit.getInstance().freeConnection(connection, pstmt, null);
        }

        return list;
    }

    /** 작업로그 대량 추가 메서드 */
    public int insertJobLogBatch(List<JobLogDTO> logList) throws Exception {

        // resultCount adds up the per-row counts the driver returns from each executeBatch call.
        // JDBC lets a driver report SUCCESS_NO_INFO (-2) in place of a real count, so the total
        // equals the rows inserted only when the driver reports counts.
        int resultCount = 0;
        Connection connection = null;
        PreparedStatement pstmt = null;

        // The SQL is built before a connection is taken, so no pooled connection is held while the
        // string is assembled.
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO JOBLOG (  \r\n")
           .append("      JOBDATE  \r\n")
           .append("    , JOBTYPE  \r\n")
           .append("    , JOBMAIN  \r\n")
           .append("    , JOBSUB  \r\n")
           .append("    , JOBDETAIL  \r\n")
           .append("    , PRODCD  \r\n")
           .append("    , SHOPPRODNO  \r\n")
           .append("    , SHOPCD  \r\n")
           .append("    , SHOPUSERID  \r\n")
           .append("    , NICKNAME  \r\n")
           .append("    , SHOPSEQ  \r\n")
           .append("    , ORDID  \r\n")
           .append("    , PRODUCTNAME  \r\n")
           .append("    , OPTIONNAME  \r\n")
           .append("    , SALECNT  \r\n")
           .append("    , SALECOST  \r\n")
           .append("    , RECEIVE_NAME  \r\n")
           .append("    , JOBRESULT  \r\n")
           .append("    , LOGMESSAGE  \r\n")
           .append(") VALUES (  \r\n")
           .append("      ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?) \r\n");

        try {
            connection = DBCPInit.getInstance().getConnection();
            // With auto-commit off, every chunk stays uncommitted until the single commit after
            // the loop, so the whole list is stored or rolled back as one unit. The finally block
            // turns auto-commit back on before the connection returns to the pool.
            connection.setAutoCommit(false);

            pstmt = connection.prepareStatement(sql.toString());

            int batchCount = 0;
            // An empty list adds nothing; batchCount stays 0, the remainder check fails, and the
            // method commits an empty transaction and returns 0. A null list throws inside the try
            // and takes the general catch path.
            for (JobLogDTO dto : logList) {

                int idx = 0;
                pstmt.setString(++idx, dto.getJobDate());
                pstmt.setString(++idx, dto.getJobType());
                pstmt.setString(++idx, dto.getJobMain());
                pstmt.setString(++idx, dto.getJobSub());
                pstmt.setString(++idx, dto.getJobDetail());
                pstmt.setString(++idx, dto.getProdCd());
                pstmt.setString(++idx, dto.getShopProdNo());
                pstmt.setString(++idx, dto.getShopCd());
                pstmt.setString(++idx, dto.getShopUserId());
                pstmt.setString(++idx, dto.getNickname());
                pstmt.setInt(++idx, dto.getShopSeq());
                pstmt.setString(++idx, dto.getOrdId());
                pstmt.setString(++idx, dto.getProductName());
                pstmt.setString(++idx, dto.getOptionName());
                pstmt.setInt(++idx, dto.getSaleCnt());
                pstmt.setInt(++idx, dto.getSaleCost());
                pstmt.setString(++idx, dto.getReceiveName());
                pstmt.setString(++idx, dto.getJobResult());
                pstmt.setString(++idx, dto.getLogMessage());

                pstmt.addBatch();
                batchCount++;

                // 일정 수 단위로 실행 (1000건)
                if (batchCount % 1000 == 0) {
                    // Sends the batch after every 1000th row. Example: 2500 rows are sent as 1000
                    // at row 1000, 1000 at row 2000, and the last 500 after the loop.
                    int[] results = pstmt.executeBatch();
                    resultCount += Arrays.stream(results).sum();
                    // Empties the statement's batch so the next chunk starts with no rows in it.
                    pstmt.clearBatch();
                }
            }

            // 남은 배치 실행
            if (batchCount % 1000 != 0) {
                // Runs only when the last chunk is partial; when the row count is an exact
                // multiple of 1000, or zero, nothing is left to send.
                int[] results = pstmt.executeBatch();
                resultCount += Arrays.stream(results).sum();
            }

            // The only commit point; everything sent in the loop becomes visible together here.
            connection.commit();

        } catch (BatchUpdateException be) {
            System.err.println("[insertJobLogBatch] 일부 배치 실패: " + be.getMessage());
            // The connection is always set here, because batch errors can only arise after
            // getConnection. This path rolls back and returns 0 normally instead of rethrowing.
            connection.rollback();
            // Rows from chunks sent earlier are discarded as well, since nothing was committed
            // before the failure.
            resultCount = 0;
        } catch (Exception ex) {
            System.err.println("[insertJobLogBatch] 배치 로그 저장 실패: " + ex.getMessage());
            // connection is null only when getConnection itself failed, in which case there is
            // nothing to roll back.
            if (connection != null) {
                connection.rollback();
            }
            // Unlike the other failure paths in this class, this one rethrows the error to the
            // caller after rolling back.
            throw ex;
        } finally {
            // The nested try makes sure freeConnection still runs even if restoring auto-commit
            // throws.
            try {
                if (connection != null) {
                    connection.setAutoCommit(true);
                }
            } finally {
                DBCPInit.getInstance().freeConnection(connection, pstmt, null);
            }
        }
        return resultCount;
    }

    /**
     * Returns the same 19-column INSERT text used by the two insert methods, without touching the
     * database. A caller prepares a statement from this string and then fills it with setParam.
     */
    public String setInsertJobLog() throws Exception {

        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO JOBLOG (  \r\n")
           .append("      JOBDATE  \r\n")
           .append("    , JOBTYPE  \r\n")
           .append("    , JOBMAIN  \r\n")
           .append("    , JOBSUB  \r\n")
           .append("    , JOBDETAIL  \r\n")
           .append("    , PRODCD  \r\n")
           .append("    , SHOPPRODNO  \r\n")
           .append("    , SHOPCD  \r\n")
           .append("    , SHOPUSERID  \r\n")
           .append("    , NICKNAME  \r\n")
           .append("    , SHOPSEQ  \r\n")
           .append("    , ORDID  \r\n")
           .append("    , PRODUCTNAME  \r\n")
           .append("    , OPTIONNAME  \r\n")
           .append("    , SALECNT  \r\n")
           .append("    , SALECOST  \r\n")
           .append("    , RECEIVE_NAME  \r\n")
           .append("    , JOBRESULT  \r\n")
           .append("    , LOGMESSAGE  \r\n")
           .append(") VALUES (  \r\n")
           .append("      ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?  \r\n")
           .append("    , ?) \r\n");

        return sql.toString();
    }

    /**
     * Binds one DTO's 19 values in column order to a statement prepared from setInsertJobLog and
     * returns that same statement. It neither adds the row to a batch nor executes it; the caller
     * does either.
     */
    public PreparedStatement setParam(JobLogDTO dto, PreparedStatement pstmt) throws Exception {
        int idx = 0;
        pstmt.setString(++idx, dto.getJobDate());
        pstmt.setString(++idx, dto.getJobType());
        pstmt.setString(++idx, dto.getJobMain());
        pstmt.setString(++idx, dto.getJobSub());
        pstmt.setString(++idx, dto.getJobDetail());
        pstmt.setString(++idx, dto.getProdCd());
        pstmt.setString(++idx, dto.getShopProdNo());
        pstmt.setString(++idx, dto.getShopCd());
        pstmt.setString(++idx, dto.getShopUserId());
        pstmt.setString(++idx, dto.getNickname());
        pstmt.setInt(++idx, dto.getShopSeq());
        pstmt.setString(++idx, dto.getOrdId());
        pstmt.setString(++idx, dto.getProductName());
        pstmt.setString(++idx, dto.getOptionName());
        pstmt.setInt(++idx, dto.getSaleCnt());
        pstmt.setInt(++idx, dto.getSaleCost());
        pstmt.setString(++idx, dto.getReceiveName());
        pstmt.setString(++idx, dto.getJobResult());
        pstmt.setString(++idx, dto.getLogMessage());

        return pstmt;
    }
}
