/*
 * Holds the Jackson-bound types for Ownerclan's GraphQL answers, plus an empty static close. A
 * response binds to CategoryOwnerClan. Its data carries either an allItems connection of Edges
 * wrapping Node items, or an itemHistories connection of EdgesEdit wrapping NodeEdit changes, and
 * each connection has a PageInfo for cursor paging. Every type ignores unknown JSON members, so
 * extra fields in an answer never fail binding. Most fields start as empty strings, empty arrays
 * or new objects, so members missing from the JSON read as empty, but an explicit JSON null is
 * only replaced with an empty value where a setter checks for null.
 */
package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 오너클랜 상품검색: nothing opens it (상품수신 sends 오너클랜 to the product-receive server), so only close() is
 * here, with the nested types: the shape of Ownerclan's GraphQL answers (allItems / itemHistories edges),
 * which OwnerClanCommon reads with Jackson.
 */
public final class ProductOwnerClanDialog {

	/**
	 * Private, so no instance is ever made; the class is only a holder for the static close and
	 * the nested types.
	 */
	private ProductOwnerClanDialog() {
	}

	/** Closes the open dialog: there is none, since nothing opens one. */
	public static void close() throws InvocationTargetException, InterruptedException {
	}

	// ---- Ownerclan's GraphQL answer: {"data":{"allItems":{"pageInfo":{…},"edges":[{"node":{…}}]}}}

	/** The answer of an allItems or itemHistories query. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CategoryOwnerClan {
		/**
		 * No initializer, so an answer without a data member leaves this null, and a reader has to
		 * check it before going further.
		 */
		public Data data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data {
		/**
		 * Under data only the root field named in the query appears, so after binding the other of
		 * these two stays null; neither has a default.
		 */
		public AllItems allItems;
		public ItemHistories itemHistories;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class PageInfo {
		/**
		 * False unless the answer says otherwise, so a missing pageInfo or a missing flag reads as
		 * no further page.
		 */
		public boolean hasNextPage;
		/**
		 * Has no preset, so it stays null when the answer gives no end cursor.
		 */
		public String endCursor;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class AllItems {
		/**
		 * If the JSON omits pageInfo or edges, these public fields keep their presets: an empty
		 * PageInfo and an empty list, as in ItemHistories below. An explicit JSON null overwrites
		 * them with null, because fields set directly have no guard.
		 */
		public PageInfo pageInfo = new PageInfo();
		public List<Edges> edges = new ArrayList<>();
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ItemHistories {
		public PageInfo pageInfo = new PageInfo();
		public List<EdgesEdit> edges = new ArrayList<>();
	}

	/** One item of an allItems answer. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Edges {
		/**
		 * No preset, so an edge without a node member binds with node null.
		 */
		private Node node;
		/**
		 * The cursor of this single edge; null when the JSON has none.
		 */
		private String cursor;

		public Node getNode() {
			return node;
		}

		public void setNode(Node node) {
			this.node = node;
		}

		public String getCursor() {
			return cursor;
		}

		public void setCursor(String cursor) {
			this.cursor = cursor;
		}
	}

	/** An Ownerclan item. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Node {
		/**
		 * Text fields are preset to "", so a member the answer omits reads as empty. Prices, fees
		 * and quantities are kept as text and have to be parsed by whoever uses them.
		 */
		private String key = "";
		private String name = "";
		private String model = "";
		private String production = "";
		private String origin = "";
		private String price = "";
		private String pricePolicy = "";
		/**
		 * Unlike its neighbours, fixedPrice has no preset and stays null when absent.
		 */
		private String fixedPrice;
		/**
		 * Array and list members start empty, so a missing member can be iterated without a null
		 * check.
		 */
		private String[] searchKeywords = new String[0];
		private Category category = new Category();
		private String content = "";
		private String shippingFee = "";
		private String shippingType = "";
		private String[] images = new String[0];
		private String status = "";
		private List<Option> options = new ArrayList<>();
		private boolean taxFree;
		private boolean adultOnly;
		private boolean returnable;
		private String boxQuantity = "";
		private String[] attributes = new String[0];
		private Metadata metadata = new Metadata();
		/**
		 * A boxed Long rather than long, so an absent timestamp stays null and is not confused
		 * with zero.
		 */
		private Long createdAt;
		private Long updatedAt;

		public String getKey() { return key; }
		public void setKey(String key) { this.key = key; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getModel() { return model; }
		public void setModel(String model) { this.model = model; }
		public String getProduction() { return production; }
		public void setProduction(String production) { this.production = production; }
		public String getOrigin() { return origin; }
		public void setOrigin(String origin) { this.origin = origin; }
		public String getPrice() { return price; }
		public void setPrice(String price) { this.price = price; }
		public String getPricePolicy() { return pricePolicy; }
		public void setPricePolicy(String pricePolicy) { this.pricePolicy = pricePolicy; }
		public String getFixedPrice() { return fixedPrice; }
		public void setFixedPrice(String fixedPrice) { this.fixedPrice = fixedPrice; }
		public String[] getSearchKeywords() { return searchKeywords; }
		/**
		 * Jackson calls the setter even for an explicit JSON null. This guard, like those on
		 * images, options and attributes, turns that null into an empty value, so the getter never
		 * returns null. The plain string setters have no such guard: a JSON null name sets name to
		 * null despite its "" preset.
		 */
		public void setSearchKeywords(String[] searchKeywords) { this.searchKeywords = searchKeywords == null ? new String[0] : searchKeywords; }
		public Category getCategory() { return category; }
		/**
		 * No null guard here, nor on setMetadata below, so a JSON null category or metadata
		 * replaces the preset object with null.
		 */
		public void setCategory(Category category) { this.category = category; }
		public String getContent() { return content; }
		public void setContent(String content) { this.content = content; }
		public String getShippingFee() { return shippingFee; }
		public void setShippingFee(String shippingFee) { this.shippingFee = shippingFee; }
		public String getShippingType() { return shippingType; }
		public void setShippingType(String shippingType) { this.shippingType = shippingType; }
		public String[] getImages() { return images; }
		public void setImages(String[] images) { this.images = images == null ? new String[0] : images; }
		public String getStatus() { return status; }
		public void setStatus(String status) { this.status = status; }
		public List<Option> getOptions() { return options; }
		public void setOptions(List<Option> options) { this.options = options == null ? new ArrayList<>() : options; }
		public boolean isTaxFree() { return taxFree; }
		public void setTaxFree(boolean taxFree) { this.taxFree = taxFree; }
		public boolean isAdultOnly() { return adultOnly; }
		public void setAdultOnly(boolean adultOnly) { this.adultOnly = adultOnly; }
		public boolean isReturnable() { return returnable; }
		public void setReturnable(boolean returnable) { this.returnable = returnable; }
		public String getBoxQuantity() { return boxQuantity; }
		public void setBoxQuantity(String boxQuantity) { this.boxQuantity = boxQuantity; }
		public String[] getAttributes() { return attributes; }
		public void setAttributes(String[] attributes) { this.attributes = attributes == null ? new String[0] : attributes; }
		public Metadata getMetadata() { return metadata; }
		public void setMetadata(Metadata metadata) { this.metadata = metadata; }
		public Long getCreatedAt() { return createdAt; }
		public void setCreatedAt(Long createdAt) { this.createdAt = createdAt; }
		public Long getUpdatedAt() { return updatedAt; }
		public void setUpdatedAt(Long updatedAt) { this.updatedAt = updatedAt; }
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Category {
		private String key = "";
		private String name = "";
		private String fullName = "";

		public String getKey() { return key; }
		public void setKey(String key) { this.key = key; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getFullName() { return fullName; }
		public void setFullName(String fullName) { this.fullName = fullName; }
	}

	/** One option combination of an item: its attributes, extra price and stock. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Option {
		/**
		 * Preset empty, but setOptionAttributes has no null guard, so an explicit JSON null leaves
		 * this list null.
		 */
		private List<OptionAttribute> optionAttributes = new ArrayList<>();
		/**
		 * Price and quantity default to "0" rather than "", so an option missing either still
		 * parses as zero.
		 */
		private String price = "0";
		private String quantity = "0";

		public List<OptionAttribute> getOptionAttributes() { return optionAttributes; }
		public void setOptionAttributes(List<OptionAttribute> optionAttributes) { this.optionAttributes = optionAttributes; }
		public String getPrice() { return price; }
		public void setPrice(String price) { this.price = price; }
		public String getQuantity() { return quantity; }
		public void setQuantity(String quantity) { this.quantity = quantity; }
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OptionAttribute {
		private String name = "";
		private String value = "";

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getValue() { return value; }
		public void setValue(String value) { this.value = value; }
	}

	/** The item's metadata: supplier, return fee, the marketplaces' category codes, certificates, notice. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Metadata {
		private String vendorKey = "";
		private String returnShippingFee = "";
		private String esellersCategoryCode = "";
		private String playautoCategoryCode = "";
		private String auctionCategoryCode = "";
		private String gmarketCategoryCode = "";
		private String gmarketCategoryFullName = "";
		private String st11CategoryCode = "";
		private String interparkCategoryCode = "";
		private String smartstoreCategoryCode = "";
		private String coupangCategoryCode = "";
		/**
		 * Preset empty. setCertificateInformation turns a JSON null into a new empty list, while
		 * setProductNotificationInformation has no guard and can leave the notice null.
		 */
		private List<CertificateInformation> certificateInformation = new ArrayList<>();
		private ProductNotificationInformation productNotificationInformation = new ProductNotificationInformation();

		public String getVendorKey() { return vendorKey; }
		public void setVendorKey(String vendorKey) { this.vendorKey = vendorKey; }
		public String getReturnShippingFee() { return returnShippingFee; }
		public void setReturnShippingFee(String returnShippingFee) { this.returnShippingFee = returnShippingFee; }
		public String getEsellersCategoryCode() { return esellersCategoryCode; }
		public void setEsellersCategoryCode(String esellersCategoryCode) { this.esellersCategoryCode = esellersCategoryCode; }
		public String getPlayautoCategoryCode() { return playautoCategoryCode; }
		public void setPlayautoCategoryCode(String playautoCategoryCode) { this.playautoCategoryCode = playautoCategoryCode; }
		public String getAuctionCategoryCode() { return auctionCategoryCode; }
		public void setAuctionCategoryCode(String auctionCategoryCode) { this.auctionCategoryCode = auctionCategoryCode; }
		public String getGmarketCategoryCode() { return gmarketCategoryCode; }
		public void setGmarketCategoryCode(String gmarketCategoryCode) { this.gmarketCategoryCode = gmarketCategoryCode; }
		public String getGmarketCategoryFullName() { return gmarketCategoryFullName; }
		public void setGmarketCategoryFullName(String gmarketCategoryFullName) { this.gmarketCategoryFullName = gmarketCategoryFullName; }
		public String getSt11CategoryCode() { return st11CategoryCode; }
		public void setSt11CategoryCode(String st11CategoryCode) { this.st11CategoryCode = st11CategoryCode; }
		public String getInterparkCategoryCode() { return interparkCategoryCode; }
		public void setInterparkCategoryCode(String interparkCategoryCode) { this.interparkCategoryCode = interparkCategoryCode; }
		public String getSmartstoreCategoryCode() { return smartstoreCategoryCode; }
		public void setSmartstoreCategoryCode(String smartstoreCategoryCode) { this.smartstoreCategoryCode = smartstoreCategoryCode; }
		public String getCoupangCategoryCode() { return coupangCategoryCode; }
		public void setCoupangCategoryCode(String coupangCategoryCode) { this.coupangCategoryCode = coupangCategoryCode; }
		public List<CertificateInformation> getCertificateInformation() { return certificateInformation; }
		public void setCertificateInformation(List<CertificateInformation> certificateInformation) { this.certificateInformation = certificateInformation == null ? new ArrayList<>() : certificateInformation; }
		public ProductNotificationInformation getProductNotificationInformation() { return productNotificationInformation; }
		public void setProductNotificationInformation(ProductNotificationInformation productNotificationInformation) { this.productNotificationInformation = productNotificationInformation; }
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CertificateInformation {
		private String certificateType = "";
		private String certificateCode = "";
		private String certificateName = "";

		public String getCertificateType() { return certificateType; }
		public void setCertificateType(String certificateType) { this.certificateType = certificateType; }
		public String getCertificateCode() { return certificateCode; }
		public void setCertificateCode(String certificateCode) { this.certificateCode = certificateCode; }
		public String getCertificateName() { return certificateName; }
		public void setCertificateName(String certificateName) { this.certificateName = certificateName; }
	}

	/** The product notice (상품정보고시): its code and the values of its items in order. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ProductNotificationInformation {
		private String code = "";
		/**
		 * The setter maps a JSON null to an empty array, so a length check is enough before
		 * indexing the entries.
		 */
		private String[] categorySpecific = new String[0];

		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public String[] getCategorySpecific() { return categorySpecific; }
		public void setCategorySpecific(String[] categorySpecific) { this.categorySpecific = categorySpecific == null ? new String[0] : categorySpecific; }
	}

	/** One change of an itemHistories answer. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EdgesEdit {
		/**
		 * Unlike Edges there is no cursor member here. A cursor inside a history edge is dropped
		 * by ignoreUnknown, so pageInfo.endCursor is the only cursor read from a history answer.
		 */
		private NodeEdit node;

		public NodeEdit getNode() { return node; }
		public void setNode(NodeEdit node) { this.node = node; }
	}

	/** A change of an item: its kind (soldout, priceIncreased, …), title and new value. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class NodeEdit {
		private String itemKey = "";
		private String kind = "";
		private String title = "";
		/**
		 * The before and after values are kept as text whatever the kind of change, and are ""
		 * when absent.
		 */
		private String valueBefore = "";
		private String valueAfter = "";
		/**
		 * Boxed, so a change without a timestamp keeps null.
		 */
		private Long createdAt;

		public String getItemKey() { return itemKey; }
		public void setItemKey(String itemKey) { this.itemKey = itemKey; }
		public String getKind() { return kind; }
		public void setKind(String kind) { this.kind = kind; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getValueBefore() { return valueBefore; }
		public void setValueBefore(String valueBefore) { this.valueBefore = valueBefore; }
		public String getValueAfter() { return valueAfter; }
		public void setValueAfter(String valueAfter) { this.valueAfter = valueAfter; }
		public Long getCreatedAt() { return createdAt; }
		public void setCreatedAt(Long createdAt) { this.createdAt = createdAt; }
	}
}
