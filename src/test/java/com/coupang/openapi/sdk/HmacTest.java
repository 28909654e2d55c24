package com.coupang.openapi.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.OffsetDateTime;

import org.junit.jupiter.api.Test;

class HmacTest {

	@Test
	void signsUtcDateMethodPathAndQueryWithoutQuestionMark() {
		// 10:02:03 in Seoul is 01:02:03 UTC; expected signature computed independently
		String header = Hmac.generate("GET",
				"/v2/providers/seller_api/apis/api/v1/marketplace/seller-products/123?vendorId=A00012345&page=2",
				"secret-key", "access-key", OffsetDateTime.parse("2024-03-05T10:02:03+09:00").toInstant());
		assertEquals("CEA algorithm=HmacSHA256, access-key=access-key, signed-date=240305T010203Z, "
				+ "signature=dcb144131bc22a6c7452869550a2e0ffb2864fe01b3555d5998bafb4c87a5eb4", header);
	}
}
