/*
 * Shows, for the logged-in company's shop accounts whose shop has an addition table, the addition
 * sets of the selected account and that shop's stored category tree. Selecting an account row
 * drives showAccount, which filters the cached sets list and rebuilds the tree. Adding or editing
 * opens the shop-specific dialog through openAdditionalDialog and then rereads the sets. Category
 * collection fetches rows with the selected account, replaces the shop's stored categories and
 * redraws the tree, while progress text arrives through onEvent. The sets list holds every
 * account's sets and must be reloaded before showAccount to reflect changes.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.common.IShopListener;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCategoryCollector;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.Shop72TimeAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopAdditionDao;
import com.qualevex.mlink.shop.dao.ShopAddrMstDto;
import com.qualevex.mlink.shop.dao.ShopAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopCafe24AdditionDto;
import com.qualevex.mlink.shop.dao.ShopCategoryDao;
import com.qualevex.mlink.shop.dao.ShopCategoryDto;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopGmarketAdditionDto;
import com.qualevex.mlink.shop.data.godomall.ShopGodomallAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopInterParkAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopKakaoStoreAdditionalDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopMelchiAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductNaverStoreAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductTossShoppingAdditionDto;
import com.qualevex.mlink.shop.dao.ShopSSGAdditionDto;
import com.qualevex.mlink.shop.dao.ShopTmonAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopWeMarketAdditionDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;
import com.qualevex.mlink.shop.dao.shopAuctionAdditionDto;

/**
 * 부가정보: 로그인한 회사의 쇼핑몰 계정(부가정보가 있는 쇼핑몰의 것)마다 그 부가정보 세트 목록. 세트를 두 번 누르거나 수정을
 * 누르면 그 쇼핑몰의 부가정보 대화상자로 고치고, 부가정보추가는 새 세트를 만든다. 아래에는 고른 계정 쇼핑몰의 카테고리
 * 트리(SHOPCATEGORY)와, 그 계정으로 쇼핑몰 카테고리를 수집해 저장하는 카테고리 수집 버튼이 있다.
 */
public class ShopAdditionalInforMationManager extends Composite implements IShopListener {

	/**
	 * Within this class only TITLE is read, as the title of its information boxes.
	 */
	public static String ID = "com.qualevex.mlink.tot.ui.ShopAdditionalInforMationManager";
	public static String TITLE = "부가정보";

	private Table tblAccounts;
	private Table tblSets;
	private Tree treeCategory;
	private Button btnCollect;
	private Label lblCategory;
	private Label lblMessage;

	private List<ShopOrderMstDto> accounts = new ArrayList<>();
	/**
	 * Holds the sets of every account and shop together; showAccount picks out those matching the
	 * selected account's shop code and sequence.
	 */
	private List<ShopAddrMstDto> sets = new ArrayList<>();

	public ShopAdditionalInforMationManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		createAccounts();
		createSets();
		createCategories();
		lblMessage = new Label(this, SWT.NONE);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Accounts must exist before showAccount runs, and sets must be loaded before it filters
		// them.
		loadAccounts();
		loadSets();
		if (tblAccounts.getItemCount() > 0) {
			// select does not fire a Selection event, so showAccount is called directly to fill
			// the sets and the tree for the first account.
			tblAccounts.select(0);
			showAccount();
		}
	}

	// ---- 화면

	private void createAccounts() {
		Group grp = new Group(this, SWT.NONE);
		grp.setText("쇼핑몰 계정");
		grp.setLayout(new GridLayout(1, false));
		grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		// Each pair is a header and a pixel width, which table() parses.
		tblAccounts = table(grp, new String[][] { { "쇼핑몰", "120" }, { "아이디", "110" }, { "별칭", "100" } });
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.widthHint = 340;
		tblAccounts.setLayoutData(gd);
		tblAccounts.addListener(SWT.Selection, e -> showAccount());
	}

	private void createSets() {
		Group grp = new Group(this, SWT.NONE);
		grp.setText("부가정보 세트 (두 번 누르면 수정)");
		grp.setLayout(new GridLayout(4, false));
		grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tblSets = table(grp, new String[][] { { "순번", "50" }, { "제목", "260" }, { "사용여부", "70" }, { "등록일", "140" },
				{ "수정일", "140" } });
		tblSets.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		// DefaultSelection is SWT's double-click or Enter on a row, which edits the set just as
		// the edit button does.
		tblSets.addListener(SWT.DefaultSelection, e -> modifySet());
		button(grp, "부가정보추가", "icons/N상품추가.png", this::addSet);
		button(grp, "수정", "icons/N선택상품수정.png", this::modifySet);
		// Refresh rereads the sets only; the account list stays as built at construction.
		button(grp, "새로고침", "icons/N검색.png", () -> {
			loadSets();
			showAccount();
		});
	}

	private void createCategories() {
		Group grp = new Group(this, SWT.NONE);
		grp.setText("쇼핑몰 카테고리");
		grp.setLayout(new GridLayout(2, false));
		grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// showAccount resets the enabled state according to whether the collector supports the
		// selected shop.
		btnCollect = button(grp, "카테고리 수집", "icons/download.png", this::collectCategories);
		lblCategory = new Label(grp, SWT.NONE);
		lblCategory.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		treeCategory = new Tree(grp, SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.heightHint = 200;
		treeCategory.setLayoutData(gd);
	}

	private static Table table(Composite parent, String[][] cols) {
		Table t = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.V_SCROLL);
		t.setHeaderVisible(true);
		t.setLinesVisible(true);
		t.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		for (String[] c : cols) {
			TableColumn col = new TableColumn(t, SWT.NONE);
			col.setText(c[0]);
			col.setWidth(Integer.parseInt(c[1]));
		}
		return t;
	}

	private Button button(Composite parent, String text, String icon, Runnable action) {
		return ScreenParts.busyButton(parent, text, icon, action);
	}

	// ---- 목록

	/** 부가정보 테이블이 있는 쇼핑몰의 계정들 */
	private void loadAccounts() {
		// Keeps only shops for which ShopAdditionDao.tableOf yields a table, and hands showMessage
		// over for reporting.
		accounts = ScreenParts.loadAccounts(shopcd -> ShopAdditionDao.tableOf(shopcd) != null, this::showMessage);
		ScreenParts.fillAccounts(tblAccounts, accounts);
	}

	private void loadSets() {
		try {
			sets = ShopAdditionDao.get().list(false);
		} catch (Exception e) {
			// On failure the list is emptied, so showAccount shows no sets rather than stale ones.
			sets = new ArrayList<>();
			showMessage("부가정보를 읽지 못했습니다: " + e.getMessage());
		}
	}

	private ShopOrderMstDto selectedAccount() {
		int i = tblAccounts.getSelectionIndex();
		// Returns null when no row is selected; callers check for this before using the account.
		return i < 0 ? null : (ShopOrderMstDto) tblAccounts.getItem(i).getData();
	}

	/** 고른 계정의 부가정보 세트와 그 쇼핑몰의 카테고리를 보인다. */
	private void showAccount() {
		ShopOrderMstDto a = selectedAccount();
		// Both views are cleared first, so a missing selection leaves them empty with collection
		// disabled.
		tblSets.removeAll();
		treeCategory.removeAll();
		btnCollect.setEnabled(a != null && ShopCategoryCollector.supports(a.getShopid()));
		if (a == null)
			return;
		for (ShopAddrMstDto s : sets) {
			// A set belongs to the account only when both the shop code and the shop sequence
			// match; the user id is not compared.
			if (!s.getShopcd().equals(a.getShopid()) || !s.getShopseq().equals(a.getShopseq()))
				continue;
			TableItem item = new TableItem(tblSets, SWT.NONE);
			item.setText(new String[] { s.getSeq(), s.getTitle(), "Y".equals(s.getUseyn()) ? "사용" : "미사용", s.getInsertdt(),
					s.getUpdatedt() });
			item.setData(s);
		}
		// The tree is keyed by shop code, so all accounts of one shop show the same category tree.
		showCategories(a.getShopid());
	}

	/** 쇼핑몰의 저장된 카테고리를 대>중>소>세 트리로 보인다. */
	private void showCategories(String shopcd) {
		treeCategory.removeAll();
		List<ShopCategoryDto> rows;
		try {
			rows = ShopCategoryDao.get().getShopCategories(shopcd);
		} catch (Exception e) {
			lblCategory.setText("카테고리를 읽지 못했습니다: " + e.getMessage());
			return;
		}
		// Maps a path of codes to its tree node, so rows that share a prefix reuse the same parent
		// items.
		Map<String, TreeItem> nodes = new LinkedHashMap<>();
		for (ShopCategoryDto c : rows) {
			String[][] path = { { c.getCatlrgcd(), c.getCatlrgnm() }, { c.getCatmidcd(), c.getCatmidnm() },
					{ c.getCatsmacd(), c.getCatsmanm() }, { c.getCatdtlcd(), c.getCatdtlnm() } };
			TreeItem parent = null;
			// For a row with large code A, middle code B and an empty small code, the keys /A and
			// /A/B are used and the loop stops; a later row A, C reuses the /A node and adds /A/C
			// beneath it.
			StringBuilder key = new StringBuilder();
			for (String[] level : path) {
				// An empty or null code ends the path, so deeper levels after a gap are never
				// shown.
				if (level[0] == null || level[0].isEmpty())
					break;
				key.append('/').append(level[0]);
				TreeItem node = nodes.get(key.toString());
				if (node == null) {
					// First-level codes become roots of the tree; each later level hangs under the
					// previous node.
					node = parent == null ? new TreeItem(treeCategory, SWT.NONE) : new TreeItem(parent, SWT.NONE);
					node.setText(level[1] + " (" + level[0] + ")");
					nodes.put(key.toString(), node);
				}
				parent = node;
			}
		}
		// The count is of stored rows, not of tree nodes.
		lblCategory.setText(rows.isEmpty() ? "저장된 카테고리가 없습니다." : "저장된 카테고리 " + rows.size() + "개");
	}

	// ---- 부가정보

	private void addSet() {
		ShopOrderMstDto a = selectedAccount();
		if (a == null) {
			MessageDialog.openInformation(getShell(), TITLE, "쇼핑몰 계정을 고르세요.");
			return;
		}
		// Null asks openDialog for a new set.
		openDialog(null);
	}

	private void modifySet() {
		int i = tblSets.getSelectionIndex();
		if (selectedAccount() == null || i < 0) {
			MessageDialog.openInformation(getShell(), TITLE, "고칠 부가정보를 고르세요.");
			return;
		}
		openDialog((ShopAddrMstDto) tblSets.getItem(i).getData());
	}

	/** 고른 계정 쇼핑몰의 부가정보 대화상자를 연다 (set 이 null 이면 새로 만들기), 닫히면 목록을 다시 읽는다. */
	private void openDialog(ShopAddrMstDto set) {
		ShopOrderMstDto a = selectedAccount();
		// Try-with-resources closes the loading bar whether the dialog opened, the record was
		// missing or an exception occurred.
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
			ShopProductAdditionDto record = null;
			if (set != null) {
				String shopcd = set.getShopcd();
				// The seq shown in the table is parsed as an integer, and a non-numeric value
				// throws into the catch below. The set's shop code equals the selected account's,
				// because showAccount lists only matching sets.
				record = ShopAdditionDao.get().find(ShopAdditionDao.tableOf(shopcd), () -> ShopAdditionDao.newRecord(shopcd),
						Integer.parseInt(set.getSeq()), shopcd, set.getShopseq());
				if (record == null) {
					showMessage("부가정보를 찾을 수 없습니다: " + set.getSeq());
					return;
				}
			}
			// A shop without a dialog case only gets a message.
			if (!openAdditionalDialog(getShell(), this, a, record, loading))
				showMessage("이 쇼핑몰의 부가정보 대화상자가 없습니다: " + a.getShopid());
		} catch (Exception e) {
			showMessage("부가정보 대화상자를 열지 못했습니다: " + e.getMessage());
		}
		// Reached after the dialog returns, after the no-dialog message or after an exception, but
		// not when the record was not found.
		loadSets();
		showAccount();
	}

	/**
	 * 계정 쇼핑몰의 부가정보 대화상자를 열어 둔다 (record 가 있으면 그것을 고치고, null 이면 새로 만든다). 쇼핑몰에 대화상자가
	 * 없으면 false.
	 */
	static boolean openAdditionalDialog(Shell shell, Object opener, ShopOrderMstDto account, ShopProductAdditionDto record,
			IShopProgress loading) {
		// Without a record the dialogs create a new set; with one they edit it, and seq is taken
		// from the record itself.
		String status = record == null ? "" : "modify";
		String seq = record == null ? null : record.getSeq();
		// Each case casts the record to that shop's addition type; a record of another type throws
		// ClassCastException, which openDialog catches.
		switch (account.getShopid()) {
		case "shop0003":
		case "shop00031":
			// Two shop codes share the 11st dialog, which, unlike the others, is not given the
			// opener.
			new shop11stAdditionalDialog(shell, account, (shop11stAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0004":
			new ShopInterParkAdditionalDialog(shell, opener, account, (ShopInterParkAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0055":
			// The Naver, Auction and Gmarket dialogs also receive seq as a separate argument.
			new ShopNaverStoreAdditionalDialog(shell, opener, account, (ShopProductNaverStoreAdditionDto) record, seq, status, loading, "", "").open();
			break;
		case "shop0067":
			new ShopAuctionAdditionalInformationDialog(shell, opener, account, (shopAuctionAdditionDto) record, seq, status, loading, "", "").open();
			break;
		case "shop00671":
			new ShopAuction2AdditionalInformationDialog(shell, opener, account, (shopAuctionAdditionDto) record, seq, status, loading, "", "").open();
			break;
		case "shop0068":
			new ShopGmarketAdditionalInformationDialog(shell, opener, account, (ShopGmarketAdditionDto) record, seq, status, loading, "", "").open();
			break;
		case "shop00681":
			new ShopGmarket2AdditionalInformationDialog(shell, opener, account, (ShopGmarketAdditionDto) record, seq, status, loading, "", "").open();
			break;
		case "shop0075":
			new ShopCoupangAdditionalDialog(shell, opener, account, (ShopCoupangAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0076":
			new ShopTmonAdditionalInformationDialog(shell, opener, account, (ShopTmonAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0106":
			new ShopMelchiAdditionalDialog(shell, opener, account, (ShopMelchiAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0110":
			new ShopCafe24AdditionalInformationDialog(shell, opener, account, (ShopCafe24AdditionDto) record, status, loading, "", "").open();
			break;
		case "shop0211":
			new ShopGodomallAdditionalDialog(shell, opener, account, (ShopGodomallAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0233":
			new Shop72TimeAdditionalDialog(shell, opener, account, (Shop72TimeAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0273":
			new ShopKakaoStoreAdditionalDialog(shell, opener, account, (ShopKakaoStoreAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0287":
			new ShopWeMarketAdditionalInformationDialog(shell, opener, account, (ShopWeMarketAdditionDto) record, status, loading, "", "").open();
			break;
		case "shop0372":
			new ShopLotteOnAdditionalDialog(shell, opener, account, (ShopLotteOnAdditionalDto) record, status, loading, "", "").open();
			break;
		case "shop0411":
			new ShopSSGAdditionalDialog(shell, opener, account, (ShopSSGAdditionDto) record, status, loading, "", "").open();
			break;
		case "shop9982":
			new ShopTossShoppingAdditionalDialog(shell, opener, account, (ShopProductTossShoppingAdditionDto) record, status, loading, "", "").open();
			break;
		case "shop9984":
			new ShopAlwayzAdditionalInformationDialog(shell, opener, account, (ShopAlwayzAdditionDto) record, status, loading, "", "").open();
			break;
		// Shop codes not listed open nothing and report false to the caller.
		default:
			return false;
		}
		return true;
	}

	// ---- 카테고리 수집

	/** 고른 계정으로 그 쇼핑몰의 카테고리를 모아 SHOPCATEGORY 에 (그 쇼핑몰 것을 모두 바꿔) 저장하고 트리를 다시 보인다. */
	private void collectCategories() {
		ShopOrderMstDto a = selectedAccount();
		// Guards the action whatever the button's enabled state, so collect is called only for
		// supported shops.
		if (a == null || !ShopCategoryCollector.supports(a.getShopid())) {
			MessageDialog.openInformation(getShell(), TITLE, "카테고리를 수집할 수 있는 쇼핑몰 계정을 고르세요.");
			return;
		}
		try {
			// Passes this screen as the listener, so collection progress arrives through onEvent.
			List<ShopCategoryDto> rows = ShopCategoryCollector.collect(a, this);
			// Null and empty mean different things: null is a shop whose category command gives no
			// list, and empty is a list with nothing in it. In both cases the stored categories
			// are kept.
			if (rows == null) {
				showMessage(a.getShopnm() + ": 로그인했지만 이 쇼핑몰의 카테고리 명령은 목록을 주지 않습니다.");
				return;
			}
			if (rows.isEmpty()) {
				showMessage(a.getShopnm() + ": 받은 카테고리가 없어 저장된 카테고리를 그대로 둡니다.");
				return;
			}
			// Replaces all stored categories of the shop with the collected rows; the message
			// shows the count the DAO reports.
			int saved = ShopCategoryDao.get().replaceShopCategories(a.getShopid(), rows);
			// Redraws from what was stored, not from the rows held in memory.
			showCategories(a.getShopid());
			showMessage(a.getShopnm() + ": 카테고리 " + saved + "개를 저장했습니다.");
		} catch (Exception e) {
			showMessage(a.getShopnm() + " 카테고리 수집 실패: " + e.getMessage());
		}
	}

	/**
	 * Left empty, since this screen only receives events.
	 */
	@Override
	public void addEventListner(IShopListener listener) {
	}

	/** 카테고리 수집의 진행 */
	@Override
	public void onEvent(String val) {
		// Progress may arrive after the screen is closed, so disposed widgets are not touched.
		if (isDisposed())
			return;
		showMessage(val);
		// update paints the label at once instead of waiting for the event loop, so each message
		// is visible even while the UI thread stays busy collecting.
		lblMessage.update();
	}

	private void showMessage(String text) {
		// This also covers calls made before the label exists.
		if (lblMessage != null && !lblMessage.isDisposed())
			lblMessage.setText(text);
	}
}
