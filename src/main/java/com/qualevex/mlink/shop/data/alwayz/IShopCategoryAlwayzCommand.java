/*
 * Category command that only implements login: it gets a cookie map through IShopCommonLogin and
 * caches it in static fields shared by all instances; the other methods return fixed values.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.qualevex.mlink.shop.common.IShopCategoryCommand;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.dao.ShopCategoryDto;

import java.util.List;
import java.util.Map;

public class IShopCategoryAlwayzCommand implements IShopCategoryCommand {

	/**
	 * Static, so it is shared by every instance. Once it is set, Login returns at once when
	 * called again for the same account.
	 */
	public static Map<String, String> loginCookie = null;

	private static String loginCookieKey = null;
	
    @Override
    public void Login(String loginID, String loginPw, String shopcd, String authkey ) throws Exception {
    	
        // Shop code and login ID are joined by a newline, so shop ab with ID c differs from shop a
        // with ID bc; password and authkey are not part of the key.
        String key = shopcd + "\n" + loginID;
        if (loginCookie != null && key.equals(loginCookieKey)) {
        	return;
        }
        
        IShopCommonLogin loginCommon = new IShopCommonLogin() {};
		loginCookie = loginCommon.loginCookie(loginID, loginPw, shopcd, true, authkey);
		// The key is stored only after loginCookie returns, so a failed login keeps the earlier
		// cookie and key.
		loginCookieKey = key;
    }

    @Override
    public int Search(String URL, String startdt, String enddt) throws Exception {

    	return 1;
    }

    @Override
    public List<ShopCategoryDto> Completed(List<ShopCategoryDto> param) throws Exception {
      return null;
    }

	@Override
	public List<ShopCategoryDto> excute(List<ShopCategoryDto> param) throws Exception {
		return null;
	}
    
}//class
