package com.qualevex.mlink.shop.ImageUpload;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.mlink.MLinkAPI;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

//이지클라우드 사용량 관련
public class EasyCloudUsageService {
	
    /**
     * This is an eagerly created instance shared by all callers through get(). The class keeps no
     * per-call state.
     */
    private static EasyCloudUsageService daoInstance = new EasyCloudUsageService();

    public static EasyCloudUsageService get() {
        return daoInstance;
    }      	
    

	

	private static final String BASE_URL = "https://mypage.iteasy.co.kr/cloud/main/";
	private static final String BASE_ID = "easycloud-user";
	private static final String BASE_PW = "YOUR_PASSWORD";

	/**
	 * 트래픽 가져오기
	 * @param ipaddr
	 * @return
	 */
	public double fetchTraffic(String ipaddr) {
		
		double useTraff = 0;
		// An empty anonymous implementation is enough to call loginCookie.
		IShopCommonLogin loginHelper = new IShopCommonLogin() {};
		Map<String, String> loginCookies = new HashMap<String, String>();
		
		try {
			loginCookies = loginHelper.loginCookie(BASE_ID, BASE_PW, "EasyCloud", true, "");
			
			// IP 구하기 트래픽
			Connection.Response response1 = Jsoup.connect("https://cloud.iteasy.co.kr/server/panel/list/ajax01")
					.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36")
					.referrer("https://cloud.iteasy.co.kr/server/panel/page01")
					.cookies(loginCookies)
					.data("page", "1")
					.data("sch_col", "B.kvp_ip")
					.data("sch_text", "")
					.method(Connection.Method.POST)
					.ignoreContentType(true)
					.execute();

			// HTML 응답 처리
			String body1 = response1.body();

			// 이스케이프된 슬래시 치환 (\/ → /)
			body1 = body1.replace("\\/", "/");

			// The body is handled as row fragments and wrapped in a table. Jsoup's parser ignores
			// tr and td tags that appear outside a table.
			String cleanHtml = "<table>" + body1 + "</table>";
			Document doc = null;
			
			doc = Jsoup.parse(cleanHtml);

			Elements rows = doc.select("tr");
			String val = "";

			for (Element row : rows) {
				Elements cells = row.select("td");
				// Rows with fewer than eight cells are skipped. Cell 2 holds the IP and cell 7
				// holds the traffic text.
				if (cells.size() >= 8) {
					String currentIp = cells.get(2).text().trim();
					if (currentIp.equals(ipaddr)) {
						String use = cells.get(7).text();
						// 숫자만 추출 (정수/소수 모두 허용)
						Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(use);
						// Only the first number in the cell is kept, so "12.5 GB" gives 12.5. If
						// several rows match the IP, the last one wins.
						if (matcher.find()) {
							val = matcher.group();
						}
					}
				}
			}
			
			// Zero is the result for no matching row, no number in the cell, or any exception.
			if(!val.equals("")) {
				useTraff = Double.parseDouble(val);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return useTraff;
	}

	
	/**
	 * 트래픽 조회
	 * @throws Exception
	 */
	public void chk_EasyCloudUsageParser() throws Exception {
		
		CloudinaryApiInfoDto dto = ShopCommonDao.get().getEasyCloudUsage();
		
		if (this.isEnabled(dto)) {
			if (dto.getCloudname().equals("app-server.example")) {
				return;
			}
			
			List<String> allIps = EasyCloudUsageService.resolveAllIps(dto.getCloudname());
			// Only the first address returned by resolution is queried.
			String ipaddr = allIps.get(0);	
			double useTraff = this.fetchTraffic(ipaddr);
			
			String use_yn = "Y";
			if (useTraff >= dto.getUse_limit())
				use_yn = "N";
			// Zero also marks the entry N, since fetchTraffic returns 0 both on failure and when
			// nothing matches.
			if (useTraff == 0.0)
				use_yn = "N";
			
			// The measured traffic is stored as text in the apisecret field.
			ShopCommonDao.get().updateEasyCloudUsageApisecret(dto.getSeq(), dto.getCloudname(), Double.toString(useTraff), use_yn);
		}
	}
	
	
	/**
	 * 트래픽 조회: API 호출
	 * @throws Exception
	 */
	public void chk_EasyCloudUsageAPI() throws Exception {
		
		// 복수 데이터 반환
		List<CloudinaryApiInfoDto> list = ShopCommonDao.get().getEasyCloudUsage2();
		for (CloudinaryApiInfoDto dto : list) {
			if (this.isEnabled(dto)) {
				CloudinaryApiInfoDto dto2 = MLinkAPI.get().findEasyCloudStatus(dto);	
				// A status without an apikey is skipped, and no update is written for it.
				if(dto2.getApikey() == null)
					continue;
				
				String use_yn = "Y";
				// Here apisecret carries the numeric usage. A non-numeric value throws and aborts
				// the rest of the list.
				if (Double.parseDouble(dto2.getApisecret()) >= dto2.getUse_limit())
					use_yn = "N";
				if (Double.parseDouble(dto2.getApisecret()) == 0.0)
					use_yn = "N";				
				
				ShopCommonDao.get().updateEasyCloudUsageApisecret(dto2.getSeq(), dto2.getCloudname(), dto2.getApisecret(), use_yn);
			}
		}
	}	

	
    /**
     * 값 중 하나라도 null 이거나 빈 문자열이라면 false를 반환한다.
     */
	public boolean isEnabled(CloudinaryApiInfoDto dto) {
		if (dto == null || dto.getCloudname() == null || dto.getCloudname().isEmpty() || dto.getApikey() == null || dto.getApikey().isEmpty() || dto.getApisecret() == null || dto.getApisecret().isEmpty()) {
			return false;
		}
		return true;
	}
	

    /**
     * 주어진 URL 또는 호스트명을 대상으로 
     * 연결된 모든 IPv4/IPv6 주소를 리스트로 반환합니다.
     *
     * @param urlString 체크할 URL 또는 호스트명 (예: "https://example.com" 또는 "example.com")
     * @return 해석된 IP 주소 문자열 리스트
     * @throws MalformedURLException urlString이 잘못된 형식일 때
     * @throws UnknownHostException  DNS 해석에 실패할 때
     */
    public static List<String> resolveAllIps(String urlString) 
            throws MalformedURLException, UnknownHostException {
        String host = extractHost(urlString);

        // 호스트명을 모두 해석 (IPv4, IPv6 포함)
        InetAddress[] addrs = InetAddress.getAllByName(host);

        // Order follows InetAddress.getAllByName. The list is never empty, because that call
        // throws UnknownHostException instead.
        return Arrays.stream(addrs)
                     .map(InetAddress::getHostAddress)
                     .collect(Collectors.toList());
    }

    /**
     * URL 문자열에서 호스트명만 추출합니다.
     *
     * @param urlOrHost URL 혹은 호스트만 있는 문자열
     * @return 순수 호스트명
     * @throws MalformedURLException 스킴이 없어도 파싱 가능한 형태로 변환 후 예외 처리
     */
    private static String extractHost(String urlOrHost) throws MalformedURLException {
        String s = urlOrHost.trim();

        // 스킴이 없으면 임시로 http:// 붙여서 파싱 허용
        if (!s.matches("^[a-zA-Z][a-zA-Z0-9+\\-.]*://.*")) {
            // A bare host such as "example.com" gets a temporary scheme so URL can parse it. Any
            // port or path is dropped by getHost.
            s = "http://" + s;
        }

        URL url = new URL(s);
        String host = url.getHost();

        if (host == null || host.isEmpty()) {
            throw new MalformedURLException("호스트를 추출할 수 없습니다: " + urlOrHost);
        }
        return host;
    }
}
