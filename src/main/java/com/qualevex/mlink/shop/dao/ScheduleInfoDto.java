/*
 * Serves two uses with one bean. The first block holds the inquiry schedule's settings as text:
 * flags default to "N", period to "7" and the rest to "". The second block holds one
 * product-scheduler site setting. ScheduleInfoDao.getScheduleSiteList fills the second block and
 * also useyn, leaves addition_title at "", and leaves every other first-block field at its
 * default. Ints start at 0. The list query wraps its text columns in IFNULL, so values it sets are
 * "" rather than null.
 */
package com.qualevex.mlink.shop.dao;

/**
 * 문의 스케줄 (QNASCHEDULE): 실행 방식과 단계별 사용 여부. jobexeXY 의 X 는 단계 (1 문의수집, 2 긴급, 3 답변작성,
 * 4 답변전송), Y 는 요일 (1 월~목, 2 금, 3 토, 4 일), 값은 Y/N.
 */
public class ScheduleInfoDto {

	private String compno = ""; // 회사
	/**
	 * For the inquiry schedule this is Y or N. For a site setting, getScheduleSiteList fills it
	 * from the USEYN column, which the DAO writes as 1 or 0, so here it carries that value as text
	 * instead.
	 */
	private String useyn = "N"; // 쓰기 Y/N
	private String typechk = ""; // "" 또는 B: 요일별 실행 (exetime 시각들), C: 주기 실행 (cycleinfo)
	private String exetime = ""; // 요일별 실행 시각 HH:mm (쉼표로 여럿)
	/**
	 * Splitting the example 60,Y,N,Y,Y on commas gives five parts: minutes first, then the four
	 * step flags in the same step order as jobexe. The "" default splits into one empty part, not
	 * zero parts.
	 */
	private String cycleinfo = ""; // 주기 실행: "분,수집,긴급,답변작성,답변전송" (예: 60,Y,N,Y,Y)
	private String execKey = ""; // 실행할 PC 의 MAC 주소
	/**
	 * Text with default "7". A reader must parse it, and a "" set by a caller would not parse as a
	 * number.
	 */
	private String period = "7"; // 수집 기간 (일)
	/**
	 * The 16 jobexe fields form a 4 by 4 grid of steps and day groups. For example, jobexe32 is
	 * step 3 on day group 2, answer writing on Fridays. Every cell starts "N", so every step stays
	 * off on every day until set.
	 */
	private String jobexe11 = "N";
	private String jobexe12 = "N";
	private String jobexe13 = "N";
	private String jobexe14 = "N";
	private String jobexe21 = "N";
	private String jobexe22 = "N";
	private String jobexe23 = "N";
	private String jobexe24 = "N";
	private String jobexe31 = "N";
	private String jobexe32 = "N";
	private String jobexe33 = "N";
	private String jobexe34 = "N";
	private String jobexe41 = "N";
	private String jobexe42 = "N";
	private String jobexe43 = "N";
	private String jobexe44 = "N";

	public String getCompno() {
		return compno;
	}

	public void setCompno(String compno) {
		this.compno = compno;
	}

	public String getUseyn() {
		return useyn;
	}

	public void setUseyn(String useyn) {
		this.useyn = useyn;
	}

	public String getTypechk() {
		return typechk;
	}

	public void setTypechk(String typechk) {
		this.typechk = typechk;
	}

	public String getExetime() {
		return exetime;
	}

	public void setExetime(String exetime) {
		this.exetime = exetime;
	}

	public String getCycleinfo() {
		return cycleinfo;
	}

	public void setCycleinfo(String cycleinfo) {
		this.cycleinfo = cycleinfo;
	}

	public String getExecKey() {
		return execKey;
	}

	public void setExecKey(String execKey) {
		this.execKey = execKey;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getJobexe11() {
		return jobexe11;
	}

	public void setJobexe11(String jobexe11) {
		this.jobexe11 = jobexe11;
	}

	public String getJobexe12() {
		return jobexe12;
	}

	public void setJobexe12(String jobexe12) {
		this.jobexe12 = jobexe12;
	}

	public String getJobexe13() {
		return jobexe13;
	}

	public void setJobexe13(String jobexe13) {
		this.jobexe13 = jobexe13;
	}

	public String getJobexe14() {
		return jobexe14;
	}

	public void setJobexe14(String jobexe14) {
		this.jobexe14 = jobexe14;
	}

	public String getJobexe21() {
		return jobexe21;
	}

	public void setJobexe21(String jobexe21) {
		this.jobexe21 = jobexe21;
	}

	public String getJobexe22() {
		return jobexe22;
	}

	public void setJobexe22(String jobexe22) {
		this.jobexe22 = jobexe22;
	}

	public String getJobexe23() {
		return jobexe23;
	}

	public void setJobexe23(String jobexe23) {
		this.jobexe23 = jobexe23;
	}

	public String getJobexe24() {
		return jobexe24;
	}

	public void setJobexe24(String jobexe24) {
		this.jobexe24 = jobexe24;
	}

	public String getJobexe31() {
		return jobexe31;
	}

	public void setJobexe31(String jobexe31) {
		this.jobexe31 = jobexe31;
	}

	public String getJobexe32() {
		return jobexe32;
	}

	public void setJobexe32(String jobexe32) {
		this.jobexe32 = jobexe32;
	}

	public String getJobexe33() {
		return jobexe33;
	}

	public void setJobexe33(String jobexe33) {
		this.jobexe33 = jobexe33;
	}

	public String getJobexe34() {
		return jobexe34;
	}

	public void setJobexe34(String jobexe34) {
		this.jobexe34 = jobexe34;
	}

	public String getJobexe41() {
		return jobexe41;
	}

	public void setJobexe41(String jobexe41) {
		this.jobexe41 = jobexe41;
	}

	public String getJobexe42() {
		return jobexe42;
	}

	public void setJobexe42(String jobexe42) {
		this.jobexe42 = jobexe42;
	}

	public String getJobexe43() {
		return jobexe43;
	}

	public void setJobexe43(String jobexe43) {
		this.jobexe43 = jobexe43;
	}

	public String getJobexe44() {
		return jobexe44;
	}

	public void setJobexe44(String jobexe44) {
		this.jobexe44 = jobexe44;
	}

	// the product scheduler's site settings (ProductSchedulerShopDetailDialog, ProductSchedulerDialog)
	private int set_seq;
	/**
	 * getScheduleSiteList puts SET_SEQ into set_seq above and SHOPCD here. set_seq is the key that
	 * updateSet_schedusite and deleteScheduleSite take.
	 */
	private String shopcd = "";
	/**
	 * Text here, while SchSearchOptionDTO and ProductSchedulerSyncDTO hold shopseq as an int, so
	 * convert when moving a value between them.
	 */
	private String shopseq = "";
	/**
	 * Comes from a LEFT JOIN on the account table with IFNULL, so a setting whose account row is
	 * gone reads "" for both id and nickname rather than failing.
	 */
	private String shoppingID = "";
	private String nickName = "";
	private String excludeDate = "";
	/**
	 * prodQty, workseq and regqty arrive as row text converted with YDMAStringUtil.convertToInt.
	 * The list comes back ordered by workseq, then shopcd, then shopseq.
	 */
	private int prodQty;
	private int workseq;
	private int regqty;
	private int addition_seq;
	/**
	 * getScheduleSiteList never sets this, so it stays "" unless a caller looks the title up from
	 * addition_seq and sets it.
	 */
	private String addition_title = "";
	/**
	 * 0 means no search condition. deleteSearchOption resets every setting that pointed at the
	 * removed condition to 0, and option_name then comes back "" from the left join.
	 */
	private int search_option_seq;
	private String option_name = "";
	private String reg_target = "";

	public int getSet_seq() {
		return set_seq;
	}

	public void setSet_seq(int set_seq) {
		this.set_seq = set_seq;
	}

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getShopseq() {
		return shopseq;
	}

	public void setShopseq(String shopseq) {
		this.shopseq = shopseq;
	}

	public String getShoppingID() {
		return shoppingID;
	}

	public void setShoppingID(String shoppingID) {
		this.shoppingID = shoppingID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getExcludeDate() {
		return excludeDate;
	}

	public void setExcludeDate(String excludeDate) {
		this.excludeDate = excludeDate;
	}

	public int getProdQty() {
		return prodQty;
	}

	public void setProdQty(int prodQty) {
		this.prodQty = prodQty;
	}

	public int getWorkseq() {
		return workseq;
	}

	public void setWorkseq(int workseq) {
		this.workseq = workseq;
	}

	public int getRegqty() {
		return regqty;
	}

	public void setRegqty(int regqty) {
		this.regqty = regqty;
	}

	public int getAddition_seq() {
		return addition_seq;
	}

	public void setAddition_seq(int addition_seq) {
		this.addition_seq = addition_seq;
	}

	public String getAddition_title() {
		return addition_title;
	}

	public void setAddition_title(String addition_title) {
		this.addition_title = addition_title;
	}

	public int getSearch_option_seq() {
		return search_option_seq;
	}

	public void setSearch_option_seq(int search_option_seq) {
		this.search_option_seq = search_option_seq;
	}

	public String getOption_name() {
		return option_name;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

	public String getReg_target() {
		return reg_target;
	}

	/**
	 * Stores the text as given. The list query already turns a null column into "", but a caller
	 * can still pass null here.
	 */
	public void setReg_target(String reg_target) {
		this.reg_target = reg_target;
	}
}
