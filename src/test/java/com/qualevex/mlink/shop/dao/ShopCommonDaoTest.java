/*
 * Saves a settings row for one company through ShopCommonDao, reads it back and updates it, with
 * the company taken from the session that YDMASessonUtil holds. signIn sets that company and
 * deletes its SYSTEMCONF rows, so each run starts with none. signOut clears the session. The reads
 * before the insert show what getSystemConf returns when no row exists.
 */
package com.qualevex.mlink.shop.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** The settings (환경설정) saved and read back through ShopCommonDao, for a company of its own (MariaDB). */
class ShopCommonDaoTest {

	private static final String COMPNO = "94041";

	@BeforeEach
	void signIn() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		// The delete runs before each test, so the first isCompno() check sees no row even if an
		// earlier run left one behind.
		try (Connection c = DBCPInit.getInstance().getConnection();
				PreparedStatement p = c.prepareStatement("DELETE FROM SYSTEMCONF WHERE COMPNO = ?")) {
			p.setString(1, COMPNO);
			p.executeUpdate();
		}
	}

	@AfterEach
	void signOut() {
		YDMASessonUtil.setCompnoInfo(null);
	}

	@Test
	void settingsSavedAreReadBackAndAChangeReplacesThem() throws Exception {
		ShopCommonDao dao = ShopCommonDao.get();
		// With no row stored, getSystemConf still returns an object, with a null compno and an end
		// date of "7".
		assertFalse(dao.isCompno());
		assertNull(dao.getSystemConf().getCompno());
		assertEquals("7", dao.getSystemConf().getEnddate()); // the 상품관리 searches parse it

		ShopPreferencesDto dto = new ShopPreferencesDto();
		dto.setSuggprocnt("3");
		dto.setAutostat(30);
		dto.setStartMenu("상품관리");
		dto.setY_startMenu("N");
		dto.setProdcpyyn("N"); // prodcpy_loc stays unset, as the screen leaves it with copy codes off
		dto.setExcepkeywdyn("Y");
		dto.setExcepkeywd("할인,주의");
		dto.setDeliverynm("롯데택배");
		dto.setSelfmod_no("1:2:6:9:A");
		// systemConfInsert returns 1 for the one row written, and isCompno turns true after it.
		assertEquals(1, dao.systemConfInsert(dto));
		assertTrue(dao.isCompno());

		ShopPreferencesDto back = dao.getSystemConf();
		assertEquals(COMPNO, back.getCompno());
		assertEquals("3", back.getSuggprocnt());
		assertEquals(30, back.getAutostat());
		assertEquals("상품관리", back.getStartMenu());
		assertEquals("할인,주의", back.getExcepkeywd());
		assertEquals("롯데택배", back.getDeliverynm());
		assertEquals("1:2:6:9:A", back.getSelfmod_no());
		// Both fields left unset come back as empty strings rather than null.
		assertEquals("", back.getProdcpy_loc()); // not null: the screen compares it with .equals
		assertEquals("", back.getSlackkey());
		assertEquals("7", back.getEnddate()); // stored empty

		back.setProdcpyyn("Y");
		back.setProdcpy_loc("right");
		back.setAutostat(0);
		// The update is checked on the fields it changed, and suggprocnt still reads "3". Setting
		// autostat to 0 is stored as 0.
		assertEquals(1, dao.systemConfUpdate(back));
		ShopPreferencesDto changed = dao.getSystemConf();
		assertEquals("right", changed.getProdcpy_loc());
		assertEquals(0, changed.getAutostat());
		assertEquals("3", changed.getSuggprocnt());
	}
}
