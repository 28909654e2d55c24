package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.SabangNetDao;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class ProductManagementDosin extends Composite{

	public static String TITLE = "상품수신";
	public List<ShopProductDto> datasource = null;   //조회리스트를 바인딩할 변수
	private Combo cb_choicepage;
	private Label lblNewLabel_10;
	private Combo cb_paing;
	//상품내역 탭
	private TabItem tabItem_1;

	GridTableViewer gridTableViewer;
	Grid grid;
	int allcount = 0;
	private int totalpage;


	/**
	 * Maps each 1-based page number to the items on that page. It is rebuilt on every binding.
	 */
	Map<Integer, List<ProductItemDto>> totalList = null;


	int sendFailCnt = 0;

	private Label lblNewLabel;
	private Button btn_help;
	private Button btn_delete;
	private Button btn_multiUpload;
	private Button btnNewButton;

	/**
	 * 상품등록(일반등록) 다이얼로그
	 *
	 */
	protected void upload() {
		// The empty mode string opens the dialog for single registration.
		ProductManagementUpload dialog = new ProductManagementUpload(this.getShell(),this, "");
		dialog.open();
	}

	/**
	 * 상품 등록 기능 (다중등록)
	 */
	protected void multiUpload() {
		// The dialog opens in "MULTI" mode only after the user confirms. Cancelling does nothing.
		if (MessageDialog.openQuestion(this.getShell(), "다중 업로드", "현재 다중 업로드 기능은 오너클랜만 사용할 수 있습니다. 계속 진행하시겠습니까?")) {
			ProductManagementUpload dialog = new ProductManagementUpload(this.getShell(),this,"MULTI");
			dialog.open();
		}
	}

	/**
	 * GridViewer 에 데이타를 바인딩 합니다
	 */
	public void setGridBinding(ProductResultDto prodresult) {

		// The result is wrapped under the single key "1", and its items are copied into a new list
		// before paging.
		Map<String, ProductResultDto> resultProdList = new HashMap<>();
		resultProdList.put("1", prodresult);

		List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
		for (String key : resultProdList.keySet()) {
			datasource.addAll(resultProdList.get(key).items);
		}

        //페이징 처리
		totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()) ,datasource.size(), datasource);
		totalpage = totalList.size();
		cb_paing.removeAll();
		//페이지 동적 설정
		for (int i=0; i < totalpage; i++) {
			// The combo index is always the page key minus one, e.g. index 2 holds label "3" and
			// page key 3.
			cb_paing.add(String.valueOf(i+1), i);
		}
		cb_paing.select(0);

		//전송 결과 메시지 박스
		MessageDialog.openInformation(getShell(), TITLE,  String.format("%s개의 상품을 수신 완료했습니다." ,datasource.size()));

		// Page keys start at 1, matching the labels i+1 added to cb_paing, so combo index 0 is
		// page key 1 and page 1 is shown first.
		gridTableViewer.setInput(totalList.get(1));
		// allcount is the row count of page 1 only, so the tab title shows that number rather than
		// datasource.size().
		allcount = totalList.get(1).size();

		//전체 상품 VO건수 카운터 표시
		countReset();
		grid.setAutoHeight(true);
	}


	/**
	 * The command is looked up and run through the active part's site services, so an active
	 * window, page and part are required. Execution errors are printed and not rethrown.
	 */
	private void processCommand(String menuID) {
		YDMAStringUtil.Print("** command ID :" + menuID);
		IHandlerService handlerService = (IHandlerService)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite().getService(IHandlerService.class);
		ICommandService commandService = (ICommandService)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite().getService(ICommandService.class);
		Command generateCodeCmd = commandService.getCommand( menuID );
		ExecutionEvent executionEvent = handlerService.createExecutionEvent(generateCodeCmd,new Event());
		try{
			generateCodeCmd.executeWithChecks(executionEvent);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 선택한 상품의 전송 결과를 확인하고 실패 건수를 센다
	 */
	private void send11stProduct(List<List<String>> contents , List<String> dtllist ,List<String> idlist) {
		// The count is reset on each call, so it reflects only the current batch.
		sendFailCnt = 0;
		YDMAStringUtil.Print(" #############   보내는 상품  : " +  contents.size() );
		if (contents.size()>0) {
			for (List<String> list : contents) {
				YDMAStringUtil.Print(list.get(2));
			}
			new SabangNetDao();
			List<List<String>> sendResult = null;

			try {
				for (List list : contents) {
					if (sendResult.size()>0) {
						YDMAStringUtil.Print(" #############   받은 결과 상품  : " +  sendResult.size() );
						for (List<String> list1: sendResult) {
							YDMAStringUtil.Print(list1);
							// A result row counts as failed when its second entry does not contain
							// "정상".
							if (!list1.get(1).contains("정상")) {
								sendFailCnt++;

							}
						}
					}


				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		  	return ;
		}
	}


	/**
	 * 상품내역 전체카운트 처리
	 */
	private void countReset() {
		tabItem_1.setText("전체 상품 ("+ allcount +")");
		lblNewLabel_10.setText("/ " + totalpage);
	}


	class ProdMstContentProvider extends ArrayContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {

			// Arrays are returned as they are and collections are copied to an array. Any other
			// input, including null, gives an empty table.
			if (inputElement instanceof Object[]) {return (Object[])inputElement;}
			else
				if (inputElement instanceof Collection) { return ((Collection<?>)inputElement).toArray();}
			else { return new Object[0];}

		}

	}

	/**
	 * 상품내역 리스트에서 사용할 Lable Provider
	 */
	class ProdMstLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int columnIndex) {

			ProductItemDto dto = (ProductItemDto) element;
			String value = "";

			switch (columnIndex) {
				//이미지 컬럼
			case 0:
				value = "";
				break;
			case 1:  //카테고리/상품번호/거래처코드
				// The trailing empty lines add height to the row, because the grid is set to auto
				// height.
				value = String.format("%s\n%s\n%s\n\n\n",
						dto.getCateg_nm() == null ? "-" : (dto.getCateg_nm().equals("") ? "-" : dto.getCateg_nm()),
						dto.getIcode().equals("") ? "-" :  dto.getIcode(),
						dto.getVender_code().equals("") ? "-" :   dto.getVender_code() );
				break;
			case 2:  //상품명/키워드
				value = String.format("%s\n%s\n",
						dto.getIname().equals("") ? "-" : 	dto.getIname(),
						dto.getKeyword().equals("") ? "-" : 	dto.getKeyword() );
				break;
			case 3:  //판매가/소비자가/판매정책/제한가
				value = String.format("%s\n%s\n%s\n%s",
						dto.getPrice().equals("") ? "-" : 	dto.getPrice(),
						dto.getPrice_consumer() == null ? "-" :  dto.getPrice_consumer().equals("") ? "-" : dto.getPrice_consumer() ,
						dto.getIslimit().equals("") ? "-" : (dto.getIslimit().equals("0") ? "자율판매" :"판매가 준수상품"),
						dto.getLimit_price().equals("") ? "-" : 	dto.getLimit_price() );
				break;
			case 4:  //배송방법/배송수량/반품
				value = String.format("%s\n%s\n%s\n",
						dto.getDelivery_type().equals("") ?  "-" : dto.getDelivery_type().equals("0") ? "기본배송" : dto.getDelivery_type().equals("1") ? "무료" : dto.getDelivery_type().equals("2")? "착불":"수량별"	,
						dto.getDelivery_qty().equals("") ? "-" : 	dto.getDelivery_qty() ,
						dto.getIsreturn().equals("") ? "-" : 	dto.getIsreturn().equals("1") ? "반품가능" :"반품불가") ;
					break;
			case 5:  // 판매상태/상품유형/과세여부/성인여부
				value = String.format("%s\n%s\n%s\n%s",
						dto.getStatus().equals("") ? "-" : dto.getStatus().equals("0") ? "판매중" : dto.getStatus().equals("1") ? "품절" : dto.getStatus().equals("2") ? "단종" : dto.getStatus().equals("3") ? "종료" : dto.getStatus().equals("4") ? "Clean" :"?",
						dto.getItype(),
						dto.getTax().equals("") ? "-" : dto.getTax().equals("0") ? "과세" : "면세" ,
						dto.getAdult().equals("") ? "-" :dto.getAdult().equals("0") ? "전체이용가" : "성인전용상품") ;
				break;
			case 6:  //원산지/브랜드/제조사
				value = String.format("%s\n%s\n%s",
						dto.getIcountry().equals("") ? "-" : dto.getIcountry() ,
						dto.getBrand().equals("") ? "-" :   dto.getBrand(),
						dto.getMaker().equals("") ? "-" :  dto.getMaker() );
				break;
			case 7:  //인증유형/인증/인증번호
				value = String.format("%s\n%s\n%s",
						dto.getCert_type() == null ? "-" : (dto.getCert_type().equals("") ? "-" :(dto.getCert_type().equals("0") ? "인증대상아님" : (dto.getCert_type().equals("1")? "인증대상" : "상세설명에 표기"))),
						dto.getCert() == null ? "-" : 	dto.getCert().equals("") ? "-" : dto.getCert(),
						dto.getCert_no() == null ? "-" : 	dto.getCert_no().equals("") ? "-" : dto.getCert_no() );
				break;
			case 8:  //등록일/수정일
				value = String.format("%s\n%s",
						dto.getReg_datetime() == null ? "-" :  dto.getReg_datetime().equals("") ? "-" : dto.getReg_datetime(),
						dto.getUp_datetime() == null ? "-" :   dto.getUp_datetime().equals("") ? "-" : dto.getUp_datetime() );
				break;
			default:
				value = "";
				break;
			}
			return value;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {

			try {

				Image imgValue = null;
				ProductItemDto dto = (ProductItemDto) element;

				// getImg() must not be null, because its length is read for every column before
				// the index check. Only the first image is shown, and only in column 0.
				if (dto.getImg().length > 0 && columnIndex == 0) {
					try {
						BufferedImage image = null;

						URL u  = null;
						String imagePath =	dto.getImg()[0];
						String domeCode = dto.getSearch();
						// A path starting with "https" already passes the "http" test. Anything
						// without that prefix is read as a local file below.
						if( imagePath.startsWith("http") || imagePath.startsWith("https"	)) {
							if (domeCode.equals("shop0286") || domeCode.equals("shop9987") || domeCode.equals("shop0000")
								|| domeCode.equals("shop9985") || domeCode.equals("shop9986") ) { //지정 샵은 webp 이미지를 gif 주소로 읽는다
								u  = new URL(imagePath.contains(".webp") ? imagePath.replace(".webp", ".gif") :  imagePath );
							}
							else {
								// Every "https" in the trimmed path becomes "http", not just the
								// scheme. The listed shops above keep their path untrimmed and
								// only swap ".webp" for ".gif".
								u  = new URL( imagePath.trim().replaceAll("https", "http") );
							}
							//User-Agent 헤더를 붙여서 읽어야 하는 샵
							if (domeCode.equals("shop0120") )  {
								// This shop is read through a connection carrying a User-Agent
								// header. A read failure is printed and leaves image null.
								HttpURLConnection connection = (HttpURLConnection)  u.openConnection();
				            	connection.setRequestProperty("User-Agent", "Mozilla/5.0");
				            	connection.connect();
				            	try (InputStream inputStream = connection.getInputStream()) {
				            		image = ImageIO.read(inputStream);
				            	}
				            	catch(Exception es) {
				            		es.printStackTrace();
				            	}
							}
							else {
								image = ImageIO.read(u);  //샵 코드에 따라 이미지 로딩 방식을 다르게 실행
								// ImageIO.read returns null when no registered reader can decode
								// the data, so a null result is retried exactly once.
								if (image == null) {
									//읽지 못하면 한번 더 읽는다
									image = ImageIO.read(u);
								}

							}

						} else {
							File file = new File(imagePath);
							image = ImageIO.read(file);
						}


						image = ShopCommon.resize(image, 80,80);
						ImageData data = ShopCommon.convertToSWT2(image);

						Display display = Display.getDefault();
						imgValue = new Image(display, data);
					} catch (Exception e) {
						e.printStackTrace();
						imgValue = null;
					}
				}
				return imgValue;
			} catch (Throwable thrown) {
				throw thrown;
			}

		}

	}

	/**
	 * 오너클랜 상품 내역을 표시하기 위해 사용하는 Lable Provider
	 *
	 */
	class ProdMstLableProviderOwner extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int columnIndex) {

			ProductOwnerClanDialog.Edges dto = (ProductOwnerClanDialog.Edges) element;
			String value = "";

			switch (columnIndex) {
				//이미지 컬럼
				case 0:
					value = "";   //이미지로 표시
				break;
				case 1:  //카테고리/상품키/거래처키
					value = String.format("%s\n%s\n%s\n\n\n",
							dto.getNode().getCategory().getFullName().equals("") ? "-" :  dto.getNode().getCategory().getFullName(),
							dto.getNode().getKey().equals("") ? "-" : 	dto.getNode().getKey(),
							dto.getNode().getMetadata().getVendorKey().equals("") ? "-" :	dto.getNode().getMetadata().getVendorKey() );
				break;
				case 2:  //상품명/검색어
					// The keywords are joined with commas. An empty array joins to "" and shows as
					// "-".
					String search = Arrays.asList(dto.getNode().getSearchKeywords()).stream().collect(Collectors.joining(","));
					value = String.format("%s\n%s\n",
							dto.getNode().getName().equals("") ?  "-" : dto.getNode().getName(),
							search.equals("") ? "-" : 	search );
				break;
				case 3:  //판매가/판매가/판매정책/고정가
					value = String.format("%s\n%s\n%s\n%s",
							dto.getNode().getPrice().equals("") ? "-" : dto.getNode().getPrice(),
							dto.getNode().getPrice().equals("") ? "-" : dto.getNode().getPrice(),
							dto.getNode().getPricePolicy() == null  ? "-" : (dto.getNode().getPricePolicy().equals("free") ? "자율판매" : "판매가 준수상품"),
							dto.getNode().getFixedPrice() == null ? "-" : dto.getNode().getFixedPrice() );
				break;
				case 4:  //배송방법/박스수량/반품
					value = String.format("%s\n%s\n%s\n",
							dto.getNode().getShippingType().equals("") ? "-" :
								(dto.getNode().getShippingType().equals("inAdvance") ? "선불" :
								 (dto.getNode().getShippingType().equals("free") ? "무료" : "착불") )	,
							dto.getNode().getBoxQuantity().equals("") ? "-" : dto.getNode().getBoxQuantity(),
							dto.getNode().isReturnable() ? "반품가능" : "반품불가" );
				break;
				case 5:  // 판매상태/-/면세여부/성인여부
					value = String.format("%s\n%s\n%s\n%s",
							dto.getNode().getStatus().equals("") ? "-" :
								(dto.getNode().getStatus().equals("available") ? "판매중" :
									(dto.getNode().getStatus().equals("soldout") ? "품절" :
										(dto.getNode().getStatus().equals("discontinued") ?  "단종" : "취급불가") )) ,
							"-" ,
							dto.getNode().isTaxFree() ? "면세" : "과세" ,
							dto.getNode().isAdultOnly() ? "성인전용상품" : "전체이용가") ;
				break;
				case 6:  //원산지/-/제조사
					value = String.format("%s\n%s\n%s",
							  dto.getNode().getOrigin().equals("") ? "-" : dto.getNode().getOrigin(),
							"-",
							dto.getNode().getProduction().equals("") ? "-" :  dto.getNode().getProduction() );
				break;
				case 7:  //인증여부/인증유형/인증코드
					value = String.format("%s\n%s\n%s",
							dto.getNode().getMetadata().getCertificateInformation().size() == 0  ? "인증대상아님" : (dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode().contains("상세") ? "상세설명에 표기" : "인증대상"),
							dto.getNode().getMetadata().getCertificateInformation().size() == 0 ? "-" : dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateType(),
							dto.getNode().getMetadata().getCertificateInformation().size() == 0 ? "-" :  dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode())  ;
				break;
				case 8:  //등록일/수정일
					String  dtadd ="";
					String dtup ="";
					// If a date cannot be converted, that value stays "" and shows as "-". A
					// failure on the updated date keeps the created date already converted.
					try {
						dtadd = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getCreatedAt()));
						dtup = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getUpdatedAt()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					value =  String.format("%s\n%s",
							dtadd.equals("")? "-" : dtadd ,
							dtup.equals("")? "-" : dtup ) ;
				break;
				default:
					value = "";
				break;
			}

			return value;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {

			Image imgValue = null;
			ProductOwnerClanDialog.Edges dto = (ProductOwnerClanDialog.Edges) element;

			if (columnIndex == 0) {
				try {
					BufferedImage image = null;
					// Only the first image is used. A missing image, a bad URL or a read failure
					// all fall into the catch and give no image, with nothing printed.
					URL u  = new URL(dto.getNode().getImages()[0]);
					image = ImageIO.read(u);
					image =  ShopCommon.resize(image, 80,80);
					ImageData data = ShopCommon.convertToSWT2(image);
					Display display = Display.getDefault();
					imgValue = new Image(display, data);
				} catch (Exception e) {
					 imgValue = null;
				}
			}

			return imgValue;
		}

	}

	/**
	 * 서브 목록 Content Provider
	 *
	 */
	class ProdSubContentProvider extends ArrayContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {

			if (inputElement instanceof Object[]) {return (Object[])inputElement;}
			else
				if (inputElement instanceof Collection) { return ((Collection<?>)inputElement).toArray();}
			else { return new Object[0];}
		}
	}

	/**
	 * 서브 목록의 행(문자열 리스트)에서 컬럼 값을 돌려주는 Lable Provider
	 *
	 */
	class ProdSubLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int columnIndex) {

			String value = "";

			List<String> rowContent = (List)element;
			// Columns map by position in the row list, so each row needs at least as many entries
			// as the grid has columns.
			value = rowContent.get(columnIndex);
			return value;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

	}
}
