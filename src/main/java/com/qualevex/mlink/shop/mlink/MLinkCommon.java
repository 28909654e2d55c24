package com.qualevex.mlink.shop.mlink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;

/**
 * Common services of the program that rest on the vendor's back-end.
 */
public class MLinkCommon {

	private static MLinkCommon instance = new MLinkCommon();

	public static MLinkCommon get() {
		return instance;
	}

	/** Whether the signed-in company has paid (the features behind this check are for paying users). */
	public boolean isPaymentCompleted() {
		return MLinkAPI.get().isPaymentCompleted();
	}

	/** Tells a user who has not paid that the feature is for paying users. */
	public void mlinkFreeInfo(Shell shell) {
		MessageDialog.openInformation(shell, "안내", "유료 결제 후 사용하실 수 있는 기능입니다.");
	}

	// ---- product data layer: marketplace categories of the rows to send

	/**
	 * 쇼핑몰 계정 행마다 그 쇼핑몰의 카테고리(상품에 저장된 쇼핑몰 카테고리 중 그 쇼핑몰 것)를 넣어 돌려준다. 행에
	 * 카테고리 정보가 없으면 같은 상품코드의 상품 행(parents, null 가능)의 것을 쓴다. 쇼핑몰 행이 아닌 행("0")과 찾지
	 * 못한 행은 그대로 둔다.
	 */
	public List<ShopProductDto> getCategorysShopCidSetting(List<ShopProductDto> parents, List<ShopProductDto> rows) {
		Map<String, String> parentInfo = new HashMap<>();
		if (parents != null)
			for (ShopProductDto p : parents)
				parentInfo.putIfAbsent(p.getCompayny_goods_cd(), p.getShop_cid_info());
		for (ShopProductDto row : rows) {
			if (row.getShopcd() == null || row.getShopcd().isEmpty() || row.getShopcd().equals("0"))
				continue;
			String info = row.getShop_cid_info();
			if (info.isEmpty())
				info = parentInfo.getOrDefault(row.getCompayny_goods_cd(), "");
			String cid = ShopProductDao.shopCids(info).get(row.getShopcd());
			if (cid != null)
				row.setShopCid(cid);
		}
		return rows;
	}

	// ---- product receive: wholesale data sets, the product-receive server's answers and
	// the Excel upload forms

	/** The data-set name the product-receive server knows the wholesale site by ("" if unknown). */
	public String getTableNm(String shopcd) {
		try {
			String[] mall = com.qualevex.mlink.shop.dao.DomeMallDao.get().getDomeMall(shopcd);
			return mall == null ? "" : mall[0];
		} catch (Exception e) {
			com.qualevex.mlink.tot.common.YDMAStringUtil.Print("[getTableNm] " + shopcd + " : " + e);
			return "";
		}
	}

	/** The search conditions as a JSON object of strings (the product-receive server's request body). */
	public String convertToJson(java.util.Map<String, String> parameters) throws Exception {
		com.google.gson.JsonObject o = new com.google.gson.JsonObject();
		for (java.util.Map.Entry<String, String> e : parameters.entrySet())
			o.addProperty(e.getKey(), e.getValue());
		return o.toString();
	}

	/** One page of the product-receive server's answer, every item marked with the site's shop code. */
	public com.qualevex.mlink.shop.dao.ProductResultDto getProductMapping(String response, String shopcd) throws Exception {
		return ProductJson.toResult(response, shopcd);
	}

	/** The products of the program's own Excel form (the 상품수신 export: data rows from row 3, 76 columns). */
	public com.qualevex.mlink.shop.dao.ProductResultDto getProductUploadMapping(java.util.List<java.util.List<String>> rows) {
		return ProductExcelForm.fromOwnRows(rows);
	}

	/**
	 * The products of an eSellers-form sheet (header row → value per row; headers as the 상품수신 export
	 * names them), marked with the chosen wholesale site. With {@code useNaverCategory} each product's
	 * category is taken from the top Naver Shopping result for its name.
	 */
	public com.qualevex.mlink.shop.dao.ProductResultDto getProductUploadMappingByEsellsers(
			java.util.Map<Integer, java.util.HashMap<String, String>> rowsByIndex, String shopcd, boolean useNaverCategory) {
		com.qualevex.mlink.shop.dao.ProductResultDto result = ProductExcelForm.fromHeaderRows(rowsByIndex, shopcd);
		if (useNaverCategory)
			NaverShoppingCategory.apply(result.items);
		return result;
	}

	// ---- 도매몰 보내기: wholesale order helpers

	/** Whether the text has something other than blanks. */
	public boolean isNotNullEmpty(String s) {
		return s != null && !s.trim().isEmpty();
	}

	/**
	 * Puts the wholesale product code on the order: with product copies on (prodcpyyn "Y") a code that
	 * carries a copy mark ("_") is cut to the wholesale part, the part before "_" when the mark is on the
	 * right (prodcpy_loc "right"), the part after it otherwise. Other codes stay as they are.
	 */
	public void setCompanyGoodsCd(com.qualevex.mlink.shop.dao.ShopOrderMstDto dto, com.qualevex.mlink.shop.dao.ShopPreferencesDto conf) {
		String code = dto.getCompayny_goods_cd() == null ? "" : dto.getCompayny_goods_cd().trim();
		if (conf != null && "Y".equals(conf.getProdcpyyn()) && code.contains("_")) {
			int cut = "right".equals(conf.getProdcpy_loc()) ? code.indexOf('_') : code.lastIndexOf('_');
			code = "right".equals(conf.getProdcpy_loc()) ? code.substring(0, cut) : code.substring(cut + 1);
		}
		dto.setCompayny_goods_cd(code);
	}

	/** Whether the browser shows an alert now. */
	public boolean isAlertPresent(org.openqa.selenium.chrome.ChromeDriver driver) {
		try {
			driver.switchTo().alert();
			return true;
		} catch (org.openqa.selenium.NoAlertPresentException e) {
			return false;
		}
	}

	/**
	 * A progress line: to the job's own console when it has one (a scheduled run, kept behind the other
	 * windows), to the shared progress console otherwise.
	 */
	public void setValueYDMAprogrssBarisScheduler(com.qualevex.mlink.tot.common.YDMAProgressBar console, String message, int page) {
		if (console != null)
			console.setValueBack(message, page);
		else
			com.qualevex.mlink.tot.common.YDMAProgressBar.get().setValue(message, page);
	}

	/**
	 * {@link #setValueYDMAprogrssBarisScheduler}, then a job-log row for the order (jobDetail SCHEDULER when
	 * the run has its own console). A log row that cannot be built (e.g. a count that is no number) is
	 * reported on the console and skipped; the work goes on.
	 */
	public void setValueYDMAprogrssBarisSchedulerAndJobLog(com.qualevex.mlink.tot.common.YDMAProgressBar console, String message,
			int page, com.qualevex.mlink.shop.dao.ShopOrderMstDto order, String jobType, String jobResult, String logMsg) {
		setValueYDMAprogrssBarisScheduler(console, message, page);
		try {
			com.qualevex.mlink.shop.jobLog.JobLogService.get().addLog(com.qualevex.mlink.shop.jobLog.JobLogHelper.createJobLogForOrder(order,
					jobType, console != null ? com.qualevex.mlink.shop.jobLog.JobLogHelper.스케쥴러 : "", jobResult, logMsg == null ? "" : logMsg));
		} catch (RuntimeException e) {
			com.qualevex.mlink.tot.common.YDMAStringUtil.Print("[job log] " + jobType + " " + order.getOrder_id() + " : " + e);
		}
	}
}
