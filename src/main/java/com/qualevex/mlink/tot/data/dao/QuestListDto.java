/*
 * Holds one row of text fields with plain getters and setters and no other logic, and the same
 * class serves several uses. It can carry a question read from or written to SHOPQUESTION, the
 * account details of a collect or answer request, or an answer template row. QuestListDao reads
 * shopnm, shopseq and qnaseq as the key of a question, and tempseq to choose between inserting and
 * updating a template. Which other fields are filled depends on the use.
 */
package com.qualevex.mlink.tot.data.dao;

/**
 * 문의 한 건 (SHOPQUESTION), 문의 수집·답변 요청의 계정 정보, 또는 답변 템플릿 한 줄 (SHOPQNATEMPLATE). 모두 글자.
 */
public class QuestListDto {

	private String shopid; // 쇼핑몰 로그인 아이디
	/**
	 * QuestListDao binds this value to the SHOPCD column, both as part of a question's key and as
	 * a template's shop.
	 */
	private String shopnm; // 쇼핑몰 코드 (shop9984 …)
	private String shopname; // 쇼핑몰 이름
	private String nickname; // 계정 별칭
	private String nickNm2; // authkey1 (스케줄 작업이 넘긴다)
	/**
	 * Bound to SHOPSEQ together with shopnm and qnaseq to select one question row.
	 */
	private String shopseq; // 계정 번호
	private String shopPw; // 비밀번호
	private String apikey;
	private String authkey1;
	private String authkey2;
	private String editAuthkey1;
	private String editApikey;
	private String startDt; // 수집 기간 시작 yyyyMMdd
	private String endDt; // 수집 기간 끝 yyyyMMdd
	private String btnstats; // 수집 구분: 전체, 문의, 긴급
	/**
	 * The third part of the key that both answer updates match on.
	 */
	private String qnaseq; // 쇼핑몰의 문의 번호
	private String subject; // 제목
	private String quests; // 문의 내용
	/**
	 * answerSave writes this as ANSWS, while AnswerContentSave takes its answer text as separate
	 * arguments instead.
	 */
	private String answs; // 답변
	private String stat; // 문의 유형: 상품문의, 주문문의
	private String qgubun; // 구분
	private String insnm; // 작성자
	private String insdm; // 문의 일시
	private String regdm; // 수집 일시
	private String senddt; // 답변 전송 일시
	/**
	 * AnswerContentSave writes this value as the new status and uses 101 when it is null.
	 */
	private String qnastat; // 상태: 100 신규, 101 답변작성, 103 답변완료
	private String mprodid; // 상품 번호 (오너클랜은 주문번호)
	private String prodnm; // 상품명
	private String ordid; // 주문번호
	private String code; // 전송 결과: 200 성공, 400 실패
	private String message; // 전송 실패 사유
	/**
	 * answerSave stores this in ANSTITLE together with answs.
	 */
	private String anstitle; // 답변에 쓴 템플릿 제목
	/**
	 * A null or empty value makes saveTemplate insert a new template; otherwise it is the SEQ of
	 * the row to update or delete.
	 */
	private String tempseq; // 템플릿 번호
	private String mappingkeyword; // 템플릿 키워드
	/**
	 * saveTemplate writes mappingkeyword, temptitle and tempansws together, with shopnm as the
	 * template's shop.
	 */
	private String temptitle; // 템플릿 제목
	private String tempansws; // 템플릿 답변

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	/**
	 * Returns the value that QuestListDao uses as the shop code.
	 */
	public String getShopnm() {
		return shopnm;
	}

	public void setShopnm(String shopnm) {
		this.shopnm = shopnm;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickNm2() {
		return nickNm2;
	}

	public void setNickNm2(String nickNm2) {
		this.nickNm2 = nickNm2;
	}

	public String getShopseq() {
		return shopseq;
	}

	public void setShopseq(String shopseq) {
		this.shopseq = shopseq;
	}

	public String getShopPw() {
		return shopPw;
	}

	public void setShopPw(String shopPw) {
		this.shopPw = shopPw;
	}

	public String getApikey() {
		return apikey;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public String getAuthkey1() {
		return authkey1;
	}

	public void setAuthkey1(String authkey1) {
		this.authkey1 = authkey1;
	}

	public String getAuthkey2() {
		return authkey2;
	}

	public void setAuthkey2(String authkey2) {
		this.authkey2 = authkey2;
	}

	public String getEditAuthkey1() {
		return editAuthkey1;
	}

	public void setEditAuthkey1(String editAuthkey1) {
		this.editAuthkey1 = editAuthkey1;
	}

	public String getEditApikey() {
		return editApikey;
	}

	public void setEditApikey(String editApikey) {
		this.editApikey = editApikey;
	}

	public String getStartDt() {
		return startDt;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

	public String getEndDt() {
		return endDt;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	public String getBtnstats() {
		return btnstats;
	}

	public void setBtnstats(String btnstats) {
		this.btnstats = btnstats;
	}

	public String getQnaseq() {
		return qnaseq;
	}

	public void setQnaseq(String qnaseq) {
		this.qnaseq = qnaseq;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getQuests() {
		return quests;
	}

	public void setQuests(String quests) {
		this.quests = quests;
	}

	public String getAnsws() {
		return answs;
	}

	public void setAnsws(String answs) {
		this.answs = answs;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getQgubun() {
		return qgubun;
	}

	public void setQgubun(String qgubun) {
		this.qgubun = qgubun;
	}

	public String getInsnm() {
		return insnm;
	}

	public void setInsnm(String insnm) {
		this.insnm = insnm;
	}

	public String getInsdm() {
		return insdm;
	}

	public void setInsdm(String insdm) {
		this.insdm = insdm;
	}

	public String getRegdm() {
		return regdm;
	}

	public void setRegdm(String regdm) {
		this.regdm = regdm;
	}

	public String getSenddt() {
		return senddt;
	}

	public void setSenddt(String senddt) {
		this.senddt = senddt;
	}

	public String getQnastat() {
		return qnastat;
	}

	/**
	 * Setting this before AnswerContentSave chooses the stored status; leaving it null stores 101.
	 */
	public void setQnastat(String qnastat) {
		this.qnastat = qnastat;
	}

	public String getMprodid() {
		return mprodid;
	}

	public void setMprodid(String mprodid) {
		this.mprodid = mprodid;
	}

	public String getProdnm() {
		return prodnm;
	}

	public void setProdnm(String prodnm) {
		this.prodnm = prodnm;
	}

	public String getOrdid() {
		return ordid;
	}

	public void setOrdid(String ordid) {
		this.ordid = ordid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAnstitle() {
		return anstitle;
	}

	public void setAnstitle(String anstitle) {
		this.anstitle = anstitle;
	}

	public String getTempseq() {
		return tempseq;
	}

	public void setTempseq(String tempseq) {
		this.tempseq = tempseq;
	}

	public String getMappingkeyword() {
		return mappingkeyword;
	}

	public void setMappingkeyword(String mappingkeyword) {
		this.mappingkeyword = mappingkeyword;
	}

	public String getTemptitle() {
		return temptitle;
	}

	public void setTemptitle(String temptitle) {
		this.temptitle = temptitle;
	}

	public String getTempansws() {
		return tempansws;
	}

	public void setTempansws(String tempansws) {
		this.tempansws = tempansws;
	}
}
