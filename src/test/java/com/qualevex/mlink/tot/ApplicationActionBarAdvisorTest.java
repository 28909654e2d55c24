/*
 * Checks the two account lists that ApplicationActionBarAdvisor builds for its quick-login combos
 * from one compno's SHOPPINGMALL_DETAIL rows. setMenuTree returns one CodeItem per account. Its
 * name joins shop label, nickname and id; its code is a comma-joined URL, id, password, shop code,
 * auth key and API key. setMenuTreeDome returns only the wholesale account. The rows are inserted
 * out of order, so the asserted order must come from the advisor.
 */
package com.qualevex.mlink.tot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.ui.application.IActionBarConfigurer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** The quick-login combo's accounts: by shop code in code order, then by account id (MariaDB). */
class ApplicationActionBarAdvisorTest {

	private static final String COMPNO = "TOOLBAR";

	@BeforeEach
	void accounts() throws Exception {
		// Runs the teardown first, so rows left by an aborted run are gone before inserting.
		clear();
		// stored out of the combo's order: shop before shop, account id before id
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, NICKNM1, SHOPURL, AUTHKEY1, APIKEY)"
				+ " VALUES (?,?,?,?,?,?,?,?,?), (?,?,?,?,?,?,?,?,?), (?,?,?,?,?,?,?,?,?), (?,?,?,?,?,?,?,?,?)",
				COMPNO, "shop00671", 1, "z9", "pz", "옥션1", "https://esm.example/a", "", "",
				COMPNO, "shop0004", 1, "b2", "pb", "둘", "", "k1", "api1",
				COMPNO, "shop0004", 2, "a1", "pa", "하나", "", "", "",
				COMPNO, "shop0120", 1, "w1", "pw", "도매", "", "", "");
		// The session compno is set only after the rows exist.
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
	}

	@AfterEach
	void clear() throws Exception {
		sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?", COMPNO);
		YDMASessonUtil.setCompnoInfo(null);
	}

	@Test
	void accountsAreGroupedByShopThenId() {
		// A dynamic proxy whose every method returns null, used only to construct the advisor.
		IActionBarConfigurer configurer = (IActionBarConfigurer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IActionBarConfigurer.class }, (p, m, a) -> null);
		ApplicationActionBarAdvisor aab = new ApplicationActionBarAdvisor(configurer);

		List<CodeItem> shops = aab.setMenuTree();
		// Both shop0004 accounts come before shop00671, with a1 ahead of b2; shop0120 is not in
		// this list.
		assertEquals(List.of("인터파크-하나(a1)", "인터파크-둘(b2)", "옥션(ESM 2.0)-옥션1(z9)"),
				shops.stream().map(CodeItem::getName).collect(Collectors.toList()));
		// shop0004's stored SHOPURL is blank, yet its code starts with an address; k1 and api1
		// fill the last two fields.
		assertEquals("https://seller.buyzle.co.kr,b2,pb,shop0004,k1,api1", shops.get(1).getCode());
		// The stored URL is kept, and the blank keys leave two empty trailing fields.
		assertEquals("https://esm.example/a,z9,pz,shop00671,,", shops.get(2).getCode());

		// the wholesale combo: the wholesale accounts only
		assertEquals(List.of("https://ownerclan.com,w1,pw,shop0120,,"),
				aab.setMenuTreeDome().stream().map(CodeItem::getCode).collect(Collectors.toList()));
	}

	/**
	 * Uses setObject so that int and String arguments can be mixed. freeConnection in finally
	 * hands back the connection and statement even if the update throws.
	 */
	private static void sql(String sql, Object... args) throws Exception {
		Connection conn = DBCPInit.getInstance().getConnection();
		PreparedStatement st = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				st.setObject(i + 1, args[i]);
			st.executeUpdate();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, st, null);
		}
	}
}
