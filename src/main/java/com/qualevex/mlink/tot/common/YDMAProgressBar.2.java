package com.qualevex.mlink.tot.common;

import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.jobLog.JobLogHelper;
import com.qualevex.mlink.shop.jobLog.JobLogService;

/**
 * Piece of YDMAProgressBar (written in step 2): the members that also write a job log. They need
 * ShopProductDto, JobLogHelper and JobLogService, which do not compile yet; move them into
 * YDMAProgressBar.java once those do.
 */
public class YDMAProgressBar {

	/** {@link #setValue(String, int)}, then a job-log row for a received (master) product. */
	public void setValueAndJobLogForProdIn(String line, int value, ShopProductDto shopProductDto, String jobType,
			String jobResult, String logMsg) {
		setValue(line, value);
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdIn(shopProductDto, jobType, jobResult, logMsg));
	}

	/** {@link #setValue(String, int)}, then a job-log row for a product's shop registration. */
	public void setValueAndJobLogForProdInfo(String line, int value, ShopProductDto shopProductDto, String jobType,
			String jobResult, String logMsg) {
		setValue(line, value);
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdInfo(shopProductDto, jobType, jobResult, logMsg));
	}
}
