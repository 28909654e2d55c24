/*
 * A single shared instance passes job log records to JobLogDAO for insertion. Every method catches
 * any exception and only prints its stack trace, so callers are never told whether a record was
 * saved.
 */
package com.qualevex.mlink.shop.jobLog;

import java.util.List;

public class JobLogService 
{
	private static final JobLogService instance = new JobLogService();
	
	private JobLogService() {}
	
	public static JobLogService get() 
	{
		return instance;
	}
	
	public void addLog(JobLogDTO dto) 
	{
		try {
			JobLogDAO.get().insertJobLog(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addLogBatch(List<JobLogDTO> logList) 
	{
	    // A null or empty list returns before the DAO is called.
	    if (logList == null || logList.isEmpty()) {
	        System.out.println("저장할 로그 데이터가 없습니다.");
	        return;
	    }
	    try {
	        // Bulk Insert 호출
	        JobLogDAO.get().insertJobLogBatch(logList);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public void addLog(List<JobLogDTO> list) 
	{
	    try {
	        // The first failing insert ends the loop, so the elements after it are never
	        // attempted.
	        for (JobLogDTO dto : list) {
	            JobLogDAO.get().insertJobLog(dto);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
}
