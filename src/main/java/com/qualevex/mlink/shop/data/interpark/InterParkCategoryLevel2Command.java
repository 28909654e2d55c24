/*
 * Fetches the second-level display categories below one top-level category and returns them as
 * ShopCategoryDto rows. Completed delegates to getHTMLParseManager, which logs in and sends the
 * first DTO's catlrgcd as highDispNo. It then maps each entry's dispNo and dispNm to catmidcd and
 * catmidnm, with shop code shop0004. A reply whose code is not 200 yields an empty list. A
 * listener set through addEventListner is stored, and onEvent forwards to it unchanged.
 */
package com.qualevex.mlink.shop.data.interpark;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopCategoryCommand;
import com.qualevex.mlink.shop.common.IShopListener;
import com.qualevex.mlink.shop.dao.ShopCategoryDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

class InterParkCategoryLevel2Command extends IShopCategoryInterParkCommand implements IShopListener{
	private static IShopCategoryCommand instance = new InterParkCategoryLevel2Command();

	public static IShopCategoryCommand getInstance(){

		return instance;			
	}
   
	
	IShopListener listener = null;
	

	private InterParkCategoryLevel2Command(){

		
	}
	
	@Override
	public List<ShopCategoryDto> Completed(List<ShopCategoryDto> param) throws Exception {
		try{
           param = getHTMLParseManager(param);
	       return param;
		}catch(Exception e){
			throw e;
		}

	}

	@Override
	public List<ShopCategoryDto> excute(List<ShopCategoryDto> param) throws Exception {
		return null;
	}
	
	public List<ShopCategoryDto> getHTMLParseManager(List<ShopCategoryDto> param) throws Exception{
		
		List<ShopCategoryDto> dtolist = new ArrayList<ShopCategoryDto>();
		try{
			Map<String,String> cookies = getLoginCookie();
			String categ = param.get(0).getCatlrgcd();	
			JsonParser jsonparser = new JsonParser();
			StringBuilder url = new StringBuilder();
		      url.append("https://seller.buyzle.co.kr/api/common/display-category?dispKind=01")
		       	 .append("&highDispNo=")
	       	     .append(categ);
			Connection.Response response = Jsoup.connect(url.toString())
					.cookies(cookies)
					.method(Connection.Method.GET).ignoreContentType(true)
					.execute();
			
			 JsonObject jsonobject = (JsonObject) jsonparser.parse(response.body());
			 // toString gives the element's JSON text, so this matches a numeric 200; a string
			 // "200" would print with its quotes and not match.
			 if(jsonobject.get("code").toString().equals("200")) {
				 JsonArray jsonArray = (JsonArray) jsonobject.get("data");
				 for(int i = 0; i < jsonArray.size(); i++) {
					 JsonObject object = (JsonObject) jsonArray.get(i);
					 
					 String value = object.get("dispNo").getAsString();
					 String text = object.get("dispNm").getAsString();
					 
	                 ShopCategoryDto shopCateDto = new ShopCategoryDto();
	                 shopCateDto.setShopcd("shop0004");
	                 shopCateDto.setCatmidcd(value);
	                 shopCateDto.setCatmidnm(text);
	                 dtolist.add(shopCateDto);
				 }
				 
			 }
			
		}catch(Exception e){
			// An empty param, a login failure or a malformed reply all end here with the same
			// message and no cause.
			throw new Exception("바이즐 중분류 카테고리 가져오는 중 에러가 발생 했습니다.");	
		}

		return dtolist;
	}

	@Override
	public void addEventListner(IShopListener listener) {
		this.listener = listener;
		
	}

	@Override
	public void onEvent(String val) {
		// Forwards to the listener stored by addEventListner; calling this before one is stored
		// throws NullPointerException.
		listener.onEvent(val);
		
	}



}
