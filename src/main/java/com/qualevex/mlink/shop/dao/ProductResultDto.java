package com.qualevex.mlink.shop.dao;

import java.util.ArrayList;
import java.util.List;

/** One page of products found on a wholesale site (or read from an Excel file), with its paging. */
public class ProductResultDto {

	/** The products of this page. */
	public List<ProductItemDto> items = new ArrayList<ProductItemDto>();

	/** The page this result is, as the site numbers it ("1" …). */
	public String current_page = "";

	/** The number of pages of the whole search. */
	public String total_page = "";

	/** The number of products of the whole search. */
	public String total_count = "";

	/** Whether the site has a further page (cursor paging). */
	public boolean hasNext = false;
}
