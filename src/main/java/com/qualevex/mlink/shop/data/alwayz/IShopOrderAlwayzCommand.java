/*
 * Base order command whose methods do nothing: Login is empty, both searches return 0, and
 * Completed and CompletedLite return null, so a subclass such as AlwayzOrderExpressCommand
 * overrides only the step it needs.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;

import java.util.List;

public class IShopOrderAlwayzCommand implements IShopOrderCommand{

    @Override
    public void Login(String loginID, String loginPw, String gubun) throws Exception {
        // 초기화 작업 (필요한 경우 구현)
    }

    @Override
    public int Search(String URL, String startdt, String enddt)  throws Exception {
        // 검색 작업 (필요한 경우 구현)
        return 0;
    }
    
    @Override
    public int Search_conf(String URL, String startdt, String enddt, String searchkeyword)  throws Exception {        
    	return 0;
    }

    @Override
    public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
    	return null;
    }

    @Override
	public List<ShopOrderMstNewDto> CompletedLite(ShopOrderMstNewDto dto) throws Exception {
		return null;
	}
    
}//class
