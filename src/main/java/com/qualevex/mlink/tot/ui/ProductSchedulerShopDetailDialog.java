/*
 * A dialog that creates or edits one site entry of a product schedule and saves it through
 * ScheduleInfoDao. The "ADD" constructor takes a site code item with that site's shop accounts,
 * and the "MODIFY" constructor takes an existing ScheduleInfoDto. createDialogArea builds the form
 * and then calls init, which fills the combos and fields according to _flag. The search-option
 * button copies the form into _modifySelectItem and opens
 * ProductSchedulerShopSearchOptionSetDialog with it and with this dialog. okPressed requires a
 * chosen search option, builds a SchedusiteDTO and inserts it for one account or for every account
 * of the site.
 */
package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.SchSearchOptionDTO;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.SchedusiteDTO;
import com.qualevex.mlink.shop.dao.ShopAddrMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class ProductSchedulerShopDetailDialog extends CommandDialog {

	/**
	 * Used both as the shell title and as the title of every message box this dialog opens.
	 */
	public static String TITLE = "사이트 설정";
	ProductSchedulerShopSelectDialog _opener1;
	ProductSchedulerDialog _opener2;
	private List<ShoppingMallDetailDto> _shopInfos; // 사이트 정보
	private List<ShopAddrMstDto> _additionInfos; // 부가 정보
	/**
	 * In "ADD" mode this stays null until btn_searchOption_selectionEvent creates it.
	 */
	private ScheduleInfoDto _modifySelectItem; // 수정시의 선택 아이템
	private CodeItem _selectItem; //선택 아이템
	/**
	 * init acts only on "ADD" or "MODIFY"; any other value leaves the form with its built-in
	 * defaults.
	 */
	private String _flag; // 추가모드, 수정 모드
	private Text txt_nickName;
	private Text txt_delQty;
	private Text txt_regQty;
	private Text txt_workseq;
	private Button btn_searchOption;
	private Combo cb_id;
	private Combo cb_excludDay;
	private Combo cb_addition;
	private ShopCombo scb_site;
	private ShopCombo scb_id;
	private ShopCombo scb_excludDay;
	private ShopCombo scb_addition;
	private Text txt_seletedSearchOption;
	private Label lbl_searchOptionSeq;
	/**
	 * Zero means no option has been chosen, and okPressed then leaves the DTO's search option seq
	 * unset.
	 */
	int search_option_seq = 0; //선택된 검색조건 seq
	private Button btn_prodnmNkeyword;
	private Button btn_prodnmNRandom;
	private Button btn_remarkNprodnm;
	
	/**
	 * "ADD" entry point: _selectItem is the site (code and name) and shopInfos supplies that
	 * site's accounts; _modifySelectItem stays null.
	 */
	public ProductSchedulerShopDetailDialog(Shell parentShell, ProductSchedulerShopSelectDialog opener, String flag, List<ShoppingMallDetailDto> shopInfos, CodeItem item, List<ShopAddrMstDto> additionInfos) {
        super(parentShell);
        _opener1 = opener;
        _flag = flag;        
        _shopInfos = shopInfos;
        _selectItem = item;
        _additionInfos = additionInfos;
    }
	
	/**
	 * "MODIFY" entry point: the site and account come from item, so _shopInfos and _selectItem
	 * stay null and only the "MODIFY" paths may use them.
	 */
	public ProductSchedulerShopDetailDialog(Shell parentShell, ProductSchedulerDialog opener, String flag, ScheduleInfoDto item, List<ShopAddrMstDto> additionInfos) {
        super(parentShell);
        _opener2 = opener;
        _flag = flag;        
        _modifySelectItem = item;
        _additionInfos = additionInfos;
    }

	/**
	 * Builds three groups (basic info, product registration, extra options) inside a bordered
	 * container and then fills them through init, which is why init must run last.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = new Composite(parent, SWT.BORDER);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		container.setLayout(new GridLayout(1, false));
		
		Composite composite_header = new Composite(container, SWT.NONE);
		composite_header.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		composite_header.setLayout(new GridLayout(1, false));
		
		Label lb1 = new Label(composite_header, SWT.NONE);
		lb1.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lb1.setText("사이트 정보 수정/등록");
		
		Composite composite_content = new Composite(container, SWT.NONE);
		composite_content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		composite_content.setLayout(new GridLayout(1, false));
		
		Group grp_basic = new Group(composite_content, SWT.NONE);
		grp_basic.setLayout(new GridLayout(2, false));
		grp_basic.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grp_basic.setFont(ResourceManager.getFont("맑은고딕", 12, SWT.BOLD));
		grp_basic.setText("기본정보");
		
		Label lb2 = new Label(grp_basic, SWT.NONE);
		lb2.setText("   사이트  ");
		
		GridData gd_cb_site = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_cb_site.widthHint = 150;
		Combo cb_site = new Combo(grp_basic, SWT.READ_ONLY);
		cb_site.setLayoutData(gd_cb_site);
		this.scb_site = new ShopCombo(cb_site);
		
		Label lb3 = new Label(grp_basic, SWT.NONE);
		lb3.setText("   아이디  ");
		
		GridData gd_cb_id = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_cb_id.widthHint = 150;
		this.cb_id = new Combo(grp_basic, SWT.READ_ONLY);
		cb_id.setLayoutData(gd_cb_id);
		// Choosing an account reloads the nickname (in "ADD" mode) and the extra-info choices for
		// that account.
		cb_id.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				cb_id_selectionEvent();
			}
		});
		this.scb_id = new ShopCombo(cb_id);
		
		Label lb4 = new Label(grp_basic, SWT.NONE);
		lb4.setText("   닉네임  ");
		
		GridData gd_txt_nickName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_nickName.widthHint = 167;
		txt_nickName = new Text(grp_basic, SWT.BORDER);
		txt_nickName.setLayoutData(gd_txt_nickName);
		// Disabled so only code writes it: cb_id_selectionEvent in "ADD" mode, init in "MODIFY"
		// mode.
		txt_nickName.setEnabled(false);
		
		Label lb5 = new Label(grp_basic, SWT.NONE);
		lb5.setText("   제외기간 ");
		
		GridData gd_cb_excludDay = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_cb_excludDay.widthHint = 150;
		this.cb_excludDay = new Combo(grp_basic, SWT.READ_ONLY);
		cb_excludDay.setLayoutData(gd_cb_excludDay);
		this.scb_excludDay = new ShopCombo(cb_excludDay);
		// Each entry shows a day span and carries a two-digit code, such as "30" for 30 days;
		// okPressed saves the code of the selected entry, and index 0 (7 days) is the default.
		scb_excludDay.add("07일 이내", "07", 0);
		scb_excludDay.add("30일 이내", "30", 1);
		scb_excludDay.add("45일 이내", "45", 2);
		scb_excludDay.add("60일 이내", "60", 3);
		scb_excludDay.add("90일 이내", "90", 4);
		scb_excludDay.select(0);
		
		Label lb7 = new Label(grp_basic, SWT.NONE);
		lb7.setText("   삭제수량  ");
		
		GridData gd_txt_delQty = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_delQty.widthHint = 167;
		txt_delQty = new Text(grp_basic, SWT.BORDER);
		txt_delQty.setLayoutData(gd_txt_delQty);
		// The defaults 0, 1 and 0 for delete quantity, work order and registration count match the
		// fallbacks used elsewhere when these fields are left empty.
		txt_delQty.setText("0");
		
		Label lb11 = new Label(grp_basic, SWT.NONE);
		lb11.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lb11.setText("   작업순서  ");
		
		GridData gd_txt_workseq = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_workseq.widthHint = 167;
		this.txt_workseq = new Text(grp_basic, SWT.BORDER);
		txt_workseq.setLayoutData(gd_txt_workseq);
		txt_workseq.setText("1");
		
		Group grp_prodReg = new Group(composite_content, SWT.NONE);
		// Five columns per row: label, a field spanning two cells, then two more cells.
		grp_prodReg.setLayout(new GridLayout(5, false));
		grp_prodReg.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grp_prodReg.setFont(ResourceManager.getFont("맑은고딕", 12, SWT.BOLD));
		grp_prodReg.setText("상품등록 정보");
		
		Label lb8 = new Label(grp_prodReg, SWT.NONE);
		lb8.setText("   등록대상  ");
		
		this.txt_seletedSearchOption = new Text(grp_prodReg, SWT.BORDER);
		GridData gd_txt_seletedSearchOption = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd_txt_seletedSearchOption.widthHint = 166;
		this.txt_seletedSearchOption.setLayoutData(gd_txt_seletedSearchOption);
		// Disabled, so it is filled only by init; okPressed refuses to save while it is empty.
		this.txt_seletedSearchOption.setEnabled(false);
		
		this.btn_searchOption = new Button(grp_prodReg, SWT.NONE);
		GridData gd_btn_searchOption = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_searchOption.widthHint = 127;
		gd_btn_searchOption.heightHint = 25;
		btn_searchOption.setLayoutData(gd_btn_searchOption);
		btn_searchOption.setText("검색조건 선택");
		btn_searchOption.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		btn_searchOption.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				btn_searchOption_selectionEvent();
			}
		});
		
		// Hidden label that takes the fifth cell of the first row; the shown code never gives it
		// text.
		this.lbl_searchOptionSeq = new Label(grp_prodReg, SWT.NONE);
		GridData gd_lbl_searchOptionSeq = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lbl_searchOptionSeq.widthHint = 23;
		lbl_searchOptionSeq.setLayoutData(gd_lbl_searchOptionSeq);
		lbl_searchOptionSeq.setText("");
		lbl_searchOptionSeq.setVisible(false);
		
		Label lb9 = new Label(grp_prodReg, SWT.NONE);
		lb9.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lb9.setText("   부가정보  ");
		
		GridData gd_cb_addition = new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1);
		gd_cb_addition.widthHint = 150;
		this.cb_addition = new Combo(grp_prodReg, SWT.READ_ONLY);
		cb_addition.setLayoutData(gd_cb_addition);
		this.scb_addition = new ShopCombo(cb_addition);
		
		// Two empty labels fill the last two cells of the five-column row so the next label starts
		// a new row.
		new Label(grp_prodReg, SWT.NONE);
		new Label(grp_prodReg, SWT.NONE);
		
		Label lb10 = new Label(grp_prodReg, SWT.NONE);
		lb10.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lb10.setText("   등록개수  ");
		
		GridData gd_txt_regQty = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_txt_regQty.widthHint = 167;
		txt_regQty = new Text(grp_prodReg, SWT.BORDER);
		txt_regQty.setLayoutData(gd_txt_regQty);
		txt_regQty.setText("0");
		
		// Same filler as above, completing the registration-count row.
		new Label(grp_prodReg, SWT.NONE);
		new Label(grp_prodReg, SWT.NONE);
		
		Group grp_addon = new Group(composite_content, SWT.NONE);
		grp_addon.setLayout(new GridLayout(1, false));
		grp_addon.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grp_addon.setFont(ResourceManager.getFont("맑은고딕", 12, SWT.BOLD));
		grp_addon.setText("추가기능");
		
		GridData gd_btn = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_btn.horizontalIndent = 10;
		
		btn_prodnmNkeyword = new Button(grp_addon, SWT.CHECK);
		btn_prodnmNkeyword.setLayoutData(gd_btn);
		btn_prodnmNkeyword.setText("상품명 뒤에 키워드 추가");
		btn_prodnmNkeyword.setToolTipText("체크 시 상품명 뒤에 키워드가 추가되어 등록됩니다");
		
		btn_prodnmNRandom = new Button(grp_addon, SWT.CHECK);
		btn_prodnmNRandom.setLayoutData(gd_btn);
		btn_prodnmNRandom.setText("상품명 랜덤으로 단어 섞기");
		btn_prodnmNRandom.setToolTipText("체크 시 상품명이 랜덤으로 섞이며 등록됩니다.");
		
		btn_remarkNprodnm = new Button(grp_addon, SWT.CHECK);
		btn_remarkNprodnm.setLayoutData(gd_btn);
		btn_remarkNprodnm.setText("상세설명에 상품명 추가");
		btn_remarkNprodnm.setToolTipText("체크 시 상품명 : OOOO으로 상세페이지에 출력됩니다.");
		
		// With both arguments null, "ADD" mode takes the first branch and "MODIFY" mode loads the
		// stored search option from _modifySelectItem.
		this.init(null, null);
		return container;
	}
	
	/**
	 * Fills the form in one of three ways: a fresh "ADD" form, an "ADD" form refilled from
	 * searchOptionDTO and scheduleInfoDto, or a "MODIFY" form from _modifySelectItem. It needs the
	 * widgets from createDialogArea to exist.
	 */
	public void init(SchSearchOptionDTO searchOptionDTO, ScheduleInfoDto scheduleInfoDto) {
		try { 
			// Fresh "ADD" form: the site combo gets the single passed site, and the account combo
			// gets that site's accounts.
			if (_flag.equals("ADD") && searchOptionDTO == null) {
				// 사이트 정보 설정
				this.scb_site.add(_selectItem.getName(), _selectItem.getCode(), 0);
				this.scb_site.select(0);
				
				// 아이디 콤보박스 설정
				scb_id.setDataSourceTotal(this.getShoppingIdComboItems());
				// The extra-info combo lists only entries whose site code and shop seq match the
				// current selections; with no account value it is disabled.
				if(!this.scb_id.getSelectionValue().equals("")) {
					// 부가정보 콤보박스 설정
					List<ShopAddrMstDto> additionInfos = _additionInfos.stream().filter(p->p.getShopcd().equals(this.scb_site.getSelectionValue()) && p.getShopseq().equals(this.scb_id.getSelectionValue())).collect(Collectors.toList());
					if(additionInfos != null) {
						this.cb_addition.setEnabled(true);
						this.scb_addition.setDataSource(this.getAdditionComboItems(additionInfos));
					}
				} else {
					this.cb_addition.setEnabled(false);
				}
			} else if (_flag.equals("ADD") && searchOptionDTO != null) {
				// 사이트 정보 설정
				if (!_selectItem.getCode().equals(this.scb_site.getSelectionValue()))
					this.scb_site.add(_selectItem.getName(), _selectItem.getCode(), 0);
				this.scb_site.select(0);
				
				// 아이디 콤보박스 설정
				scb_id.setDataSourceTotal(this.getShoppingIdComboItems());
				// Restores the earlier form values from scheduleInfoDto; the nickname is not
				// restored in this branch.
				this.scb_id.selectValue(scheduleInfoDto.getShopseq());
				// 닉네임 설정 없음
				// 제외기간 설정
				this.scb_excludDay.selectValue(scheduleInfoDto.getExcludeDate());
				// 삭제수량 설정
				txt_delQty.setText(String.valueOf(scheduleInfoDto.getProdQty()));
				txt_workseq.setText(String.valueOf(scheduleInfoDto.getWorkseq()).equals("") ? "1" : String.valueOf(scheduleInfoDto.getWorkseq()));
				// 등록대상
				this.search_option_seq = searchOptionDTO.getSearch_option_seq();
				this.txt_seletedSearchOption.setText(searchOptionDTO.getOption_name());
				// 부가정보 설정
				this.scb_addition.selectValue(String.valueOf(scheduleInfoDto.getAddition_seq()));
				// 등록개수 설정
				this.txt_regQty.setText(String.valueOf(scheduleInfoDto.getRegqty()));
				
			} else if (_flag.equals("MODIFY")) {
				
				// 사이트 정보 설정
				if (!_modifySelectItem.getShopcd().equals(this.scb_site.getSelectionValue()))
					this.scb_site.add(ShopCommon.getShoppingMallName(_modifySelectItem.getShopcd()), _modifySelectItem.getShopcd(), 0);
				this.scb_site.select(0);
				
				// 아이디 콤보박스 설정
				this.scb_id.setDataSourceItem(new CodeItem(_modifySelectItem.getShopseq(), _modifySelectItem.getShoppingID()));
				this.scb_id.select(0);
				// 닉네임 설정
				this.txt_nickName.setText(_modifySelectItem.getNickName());
				// 제외기간 설정
				this.scb_excludDay.selectValue(_modifySelectItem.getExcludeDate());
				// 삭제수량 설정
				txt_delQty.setText(String.valueOf(_modifySelectItem.getProdQty()));
				txt_workseq.setText(String.valueOf(_modifySelectItem.getWorkseq()).equals("") ? "1" : String.valueOf(_modifySelectItem.getWorkseq()));
				// 등록대상 설정
				if (searchOptionDTO != null) { //검색조건 팝업에서 넘어온 경우
					this.search_option_seq = searchOptionDTO.getSearch_option_seq();
					this.txt_seletedSearchOption.setText(searchOptionDTO.getOption_name());
				} else { //넘어오지 않은 경우
					this.search_option_seq = _modifySelectItem.getSearch_option_seq();
					this.txt_seletedSearchOption.setText(_modifySelectItem.getOption_name());
				}
				
				// 부가정보 선택 : 현재 사이트 선택에 해당하는 부가정보 콤보박스 설정
				List<ShopAddrMstDto> additionInfos = _additionInfos.stream().filter(p->p.getShopcd().equals(this.scb_site.getSelectionValue()) && p.getShopseq().equals(this.scb_id.getSelectionValue())).collect(Collectors.toList());
				if(additionInfos != null) {
					this.cb_addition.setEnabled(true);
					this.scb_addition.setDataSource(this.getAdditionComboItems(additionInfos));
				}
				this.scb_addition.selectValue(String.valueOf(_modifySelectItem.getAddition_seq()));
				// 등록개수 설정
				this.txt_regQty.setText(String.valueOf(_modifySelectItem.getRegqty()));
				// 부가선택정보 설정 ("Y,N,Y" 형식)
				String addInfo = _modifySelectItem.getReg_target();
				
				// reg_target holds three comma-separated flags in the order okPressed writes them:
				// "Y,N,Y" checks the keyword box, clears the random box and checks the description
				// box. A value without a comma leaves all three unchecked.
				if (!addInfo.isEmpty() && addInfo.contains(",")) {
					String[] addInfoArray = addInfo.split(",");
					this.btn_prodnmNkeyword.setSelection(addInfoArray[0].equals("Y"));
					this.btn_prodnmNRandom.setSelection(addInfoArray[1].equals("Y"));
					this.btn_remarkNprodnm.setSelection(addInfoArray[2].equals("Y"));
				}
				
			}
		} catch (Exception e) {
			// Any exception stops filling the form, and the fields set so far stay as they are.
			MessageDialog.openError(getShell(), TITLE, "사이트 정보를 불러오는 중 오류가 발생했습니다: " + e.getMessage());
		}
		
	}
	
	/**
	 * Keeps the _shopInfos entries whose shop code equals the "ADD" site code and maps each to a
	 * code item (shop seq as code, shopping ID as name). If an exception occurs it returns null.
	 */
	private List<CodeItem> getShoppingIdComboItems() {
		List<CodeItem> datas = null;
		
		try {
			List<ShoppingMallDetailDto> shopInfos = this._shopInfos.stream().filter(p->p.getShopcd().equals(this._selectItem.getCode())).collect(Collectors.toList());
			if(shopInfos != null) {
				datas = shopInfos.stream().map(p-> new CodeItem(p.getShopseq(), p.getShoppingid())).collect(Collectors.toList());
			}
		} catch (Exception e) {
		}
		return datas;
	}
	
	/**
	 * Turns each extra-info entry into a combo item with its seq as the code and its title as the
	 * name.
	 */
	private List<CodeItem> getAdditionComboItems(List<ShopAddrMstDto> additionInfos) {
		return additionInfos.stream().map(p->new CodeItem(p.getSeq(), p.getTitle())).collect(Collectors.toList());
	}
	
	/**
	 * Runs on each account selection; any exception is ignored, so the form simply stays as it
	 * was.
	 */
	private void cb_id_selectionEvent() {
		try {
			String nickname = "";
			
			if (_flag.equals("ADD")) {
				// Takes nicknm1 from the first shop entry matching both the site code and the
				// chosen account's shop seq, or "" when none matches.
				nickname = _shopInfos.stream().filter(p->p.getShopcd().equals(this._selectItem.getCode()) && p.getShopseq().equals(this.scb_id.getSelectionItem().getCode())).map(p->p.getNicknm1()).findFirst().orElse("");
				this.txt_nickName.setText(nickname);

			}
			
			// 부가정보 선택 : 현재 사이트 선택에 해당하는 부가정보 콤보박스 바인딩
			if(!this.scb_id.getSelectionValue().equals("")) {
				List<ShopAddrMstDto> additionInfos = _additionInfos.stream().filter(p->p.getShopcd().equals(this.scb_site.getSelectionValue()) && p.getShopseq().equals(this.scb_id.getSelectionValue())).collect(Collectors.toList());
				if(additionInfos != null) {
					this.cb_addition.setEnabled(true);
					this.scb_addition.setDataSource(this.getAdditionComboItems(additionInfos));
				}
			} else {
				this.cb_addition.setEnabled(false);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Copies the current form values into _modifySelectItem so the search-option dialog starts
	 * from what the user has entered, then opens that dialog modelessly or modally as its open()
	 * decides.
	 */
	private void btn_searchOption_selectionEvent() {
		// 팝업으로 현재 설정정보랑 및 화면 전송
		if(_flag.equals("ADD") || (_flag.equals("MODIFY") && _modifySelectItem == null)) { // 추가모드 / 수정모드면서 수정정보가 등록되지 않았을 시
			// "ADD" mode creates the item on the first press; later presses reuse and overwrite
			// the same object.
			if(_modifySelectItem == null)
				_modifySelectItem = new ScheduleInfoDto();
			
			_modifySelectItem.setShopcd(this.scb_site.getSelectionValue());
			// Empty fields become "0" or 0 here; an empty workseq becomes 1, as in okPressed.
			_modifySelectItem.setShopseq(this.scb_id.getSelectionValue().equals("") ? "0" : this.scb_id.getSelectionValue());
			_modifySelectItem.setExcludeDate(this.scb_excludDay.getSelectionValue() .equals("") ? "0" : this.scb_excludDay.getSelectionValue());
			_modifySelectItem.setProdQty(this.txt_delQty.getText().equals("") ? 0 : Integer.parseInt(this.txt_delQty.getText()));
			_modifySelectItem.setWorkseq(this.txt_workseq.getText().equals("") ? 1 : Integer.parseInt(this.txt_workseq.getText()));
			_modifySelectItem.setRegqty(this.txt_regQty.getText().equals("") ? 0 : Integer.parseInt(this.txt_regQty.getText()));
			// addition_seq is written only when both an account and an extra-info item are chosen;
			// otherwise the previous value on the item is kept.
			if(!this.scb_id.getSelectionValue().equals("") && !this.scb_addition.getSelectionValue().equals(""))
				_modifySelectItem.setAddition_seq(Integer.parseInt(this.scb_addition.getSelectionValue()));
			
			ProductSchedulerShopSearchOptionSetDialog dialog = new ProductSchedulerShopSearchOptionSetDialog(getShell(), this, _modifySelectItem);
			dialog.open();
		} else { // 수정모드에서 수정정보 존재 시
			// Each ternary yields the form value in both cases, because the kept value equals it.
			// Empty quantity fields become 0 and an empty work order becomes 1; non-empty ones
			// must be numbers.
			_modifySelectItem.setShopseq(_modifySelectItem.getShopseq().equals(this.scb_id.getSelectionValue()) ? _modifySelectItem.getShopseq() : this.scb_id.getSelectionValue());
			_modifySelectItem.setExcludeDate(_modifySelectItem.getExcludeDate().equals(this.scb_excludDay.getSelectionValue()) ? _modifySelectItem.getExcludeDate() : this.scb_excludDay.getSelectionValue());
			_modifySelectItem.setProdQty(this.txt_delQty.getText().equals("") ? 0 : Integer.parseInt(this.txt_delQty.getText()));
			_modifySelectItem.setWorkseq(this.txt_workseq.getText().equals("") ? 1 : Integer.parseInt(this.txt_workseq.getText()));
			_modifySelectItem.setRegqty(this.txt_regQty.getText().equals("") ? 0 : Integer.parseInt(this.txt_regQty.getText()));
			if(!this.scb_id.getSelectionValue().equals("") && !this.scb_addition.getSelectionValue().equals(""))
				_modifySelectItem.setAddition_seq(Integer.parseInt(this.scb_addition.getSelectionValue()));
			
			ProductSchedulerShopSearchOptionSetDialog dialog = new ProductSchedulerShopSearchOptionSetDialog(getShell(), this, _modifySelectItem);
			dialog.open();
		}
	}
	
	
	@Override
	protected void okPressed() {

		// The option name field is the only required input, and it can be filled only through
		// init.
		if(this.txt_seletedSearchOption.getText() == null || this.txt_seletedSearchOption.getText().isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "등록대상 검색조건을 선택해 주세요.");
			return;
		}
		
		SchedusiteDTO dto = new SchedusiteDTO();
		
	    try {
	    	
	        // 등록
        	dto.setCompno(YDMASessonUtil.getCompnoInfo().getCompno());
        	dto.setJobcd(1);
        	// "ADD" mode takes the site from the passed code item, and "MODIFY" mode takes it from
        	// the site combo.
        	dto.setShopcd(this._flag.equals("ADD") ? this._selectItem.getCode() : this.scb_site.getSelectionItem().getCode());
    		dto.setProdqty(Integer.parseInt(this.txt_delQty.getText().equals("") ? "0" : this.txt_delQty.getText()));	// 삭제수량
    		dto.setWorkseq(this.txt_workseq.getText().equals("") ? 1 : Integer.parseInt(this.txt_workseq.getText()));	// 작업순번
    		dto.setExclude_date(this.scb_excludDay.getSelectionItem().getCode());	// 제외기간
    		
    		// The three check boxes become "Y" or "N" joined by commas; for example, the keyword
    		// and description boxes checked gives "Y,N,Y", the format init parses back.
    		StringBuilder sb = new StringBuilder();
    		sb.append(this.btn_prodnmNkeyword.getSelection() ? "Y," : "N,"); // 상품명 뒤에 키워드 추가여부
    		sb.append(this.btn_prodnmNRandom.getSelection() ? "Y," : "N,");	// 상품명 랜덤으로 단어 섞기
    		sb.append(this.btn_remarkNprodnm.getSelection() ? "Y" : "N"); // 설명에 상품명 추가
    		dto.setReg_target(sb.toString());	// 등록타켓
    		
    		// -1 marks that no extra-info item is selected.
    		dto.setAddition_seq(this.scb_addition.getSelectionValue().equals("") ? -1 : Integer.parseInt(this.scb_addition.getSelectionValue())); // 부가정보
    		dto.setRegqty(Integer.parseInt(this.txt_regQty.getText().equals("") ? "0" : this.txt_regQty.getText())); // 등록개수
    		
    		if(this.search_option_seq != 0)
    			dto.setSearch_option_seq(this.search_option_seq); // 검색조건 seq
    		
    		
    		// Parsed from the same session value as the DTO's compno; non-numeric text throws, and
    		// the exception is shown at the catch below.
    		int compno = Integer.parseInt(YDMASessonUtil.getCompnoInfo().getCompno());
    		int setSeq = _modifySelectItem.getSet_seq();
    		
    		// With "전체", the same DTO is inserted once per account of the site, changing only
    		// shopseq, and the returned counts are summed; for example, three accounts each
    		// returning 1 show a total of 3. With no matching accounts, no message is shown.
    		if(this.cb_id.getText().equals("전체")) { // 아이디 선택이 '전체'일경우
    			List<ShoppingMallDetailDto> shopInfos = this._shopInfos.stream().filter(p->p.getShopcd().equals(dto.getShopcd())).collect(Collectors.toList());
    			if(shopInfos.size() > 0) {
    				int result = 0;
	    			for(ShoppingMallDetailDto shopInfo:shopInfos) {
	    				dto.setShopseq(shopInfo.getShopseq());
	    				result += ScheduleInfoDao.get().scheduleSetInsertByShopSeq(dto, this.cb_id.getText());
	        		}
	    			if(result > 0)
	    				MessageDialog.openInformation(getShell(), TITLE, "총 "+result+"개의 정보가 정상적으로 저장되었습니다.");
	    			else
	    				MessageDialog.openInformation(getShell(), TITLE, "저장에 실패했습니다.");
    			}
    		} else { //특정 아이디 선택시
    			// For one account the insert is followed, when the edited item has a nonzero set
    			// seq, by updateSet_schedusite(setSeq, compno, 1). Both calls must succeed for the
    			// success message to appear.
    			dto.setShopseq(this.scb_id.getSelectionItem().getCode());
    			int result = ScheduleInfoDao.get().scheduleSetInsertByShopSeq(dto, this.cb_id.getText());
    			if(result > 0) {
    				boolean isSuccess = true;
    				if (setSeq != 0) {
	    				int result2 = ScheduleInfoDao.get().updateSet_schedusite(setSeq, compno, 1);
	    				isSuccess = result2 > 0;
    				}
    				String message = isSuccess ? "정상적으로 저장이 완료되었습니다." : "저장에 실패했습니다.";
    				MessageDialog.openInformation(getShell(), TITLE, message);
    			} else
    				MessageDialog.openInformation(getShell(), TITLE, "저장에 실패했습니다.");
    		}

	        // The dialog closes after a success or failure message; only an exception keeps it
	        // open with an error box.
	        super.okPressed();
	    } catch (Exception ex) {
	    	MessageDialog.openError(getShell(), TITLE, ex.getMessage());
	    }
	}
	
	/**
	 * The OK button, labelled 저장, runs okPressed; the cancel button, labelled 닫기, closes without
	 * saving.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button btnOk = createButton(parent, IDialogConstants.OK_ID, "저장", false);
		btnOk.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N저장.png"));
		Button btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
		btnCancel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N취소.png"));
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText(TITLE);
        super.configureShell(newShell);
	}
	

	
}
