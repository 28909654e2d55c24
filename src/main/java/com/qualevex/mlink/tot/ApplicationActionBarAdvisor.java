/*
 * Builds the workbench window's actions, Tools menu, cool bar and status line for an Eclipse RCP
 * application. makeActions must run before the fill methods, because fillMenuBar and fillCoolBar
 * only add the actions it stored in fields. The cool bar also hosts two read-only combos filled
 * from setMenuTree and setMenuTreeDome. Each combo item's value is a comma-joined record of URL,
 * shopping id, password, shop code, auth key and API key; selecting an item splits that record and
 * passes it to a ProductService login method chosen by the shop code at index 3. fillStatusLine
 * samples CPU, memory, heap and the disk holding the application path once, through OSHI and a
 * PowerShell query.
 */
package com.qualevex.mlink.tot;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.ProductFactory;
import com.qualevex.mlink.shop.common.ProductService;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.ui.Login;
import com.qualevex.mlink.tot.ui.LoginYellim;
import com.qualevex.mlink.tot.ui.OrderListUpload11stManager;
import com.qualevex.mlink.tot.ui.Product11stManager;
import com.qualevex.mlink.tot.ui.ProductManagementDosin;
import com.qualevex.mlink.tot.ui.ProductUpdateManagement;
import com.qualevex.mlink.tot.ui.QuestionsShoppingMallManager;
import com.qualevex.mlink.tot.ui.ShopAdditionalInforMationManager;
import com.qualevex.mlink.tot.ui.ShopTaskManager;
import com.qualevex.mlink.tot.ui.ShoppingMallManager;
import com.qualevex.mlink.tot.ui.StatisticalInfoManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the
 * actions added to a workbench window. Each window will be populated with
 * new actions.
 */
 public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    // Actions - important to allocate these only in makeActions, and then use them
    // in the fill methods.  This ensures that the actions aren't recreated
    // when fillActionBars is called with FILL_PROXY.
    private IWorkbenchAction exitAction;

    private IWorkbenchAction newWindowAction;

    private IWorkbenchAction preferencesAction;

    private IWorkbenchAction introAction;
	/**
	 * View-opening actions: each pairs a menu or toolbar label with the ID of the view it opens,
	 * and is placed by fillMenuBar or fillCoolBar.
	 */
	private OpenViewAction loginAction;
	private OpenViewAction helpManagerAction;
	private OpenViewAction shoppingMallManagerAction;
	private OpenViewAction productManagementDosinAction;
	private OpenViewAction product11stManagerAction;
	private OpenViewAction shopTaskManagerAction;
	private OpenViewAction orderListUpload11stManagerAction;
	private OpenViewAction questionsShoppingMallManager;
	private OpenViewAction shopAdditionalInforMationManagerAction;
	private OpenViewAction statisticalInfoManagerAction;
	private OpenViewAction ProductUpdateManagementAction;
	private OpenViewAction loginYellimAction;
    
    /**
     * Id given to the Tools menu in fillMenuBar, so other contributions can locate that menu.
     */
    public static final String M_TOOLS = "tools";
    public static String host;
	
	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    protected void makeActions(final IWorkbenchWindow window) {
        // Creates the actions and registers them.
        // Registering is needed to ensure that key bindings work.
        // Registering also provides automatic disposal of the actions when
        // the window is closed.

        exitAction = ActionFactory.QUIT.create(window);
        
        register(exitAction);
		exitAction.setImageDescriptor(Activator.getImageDescriptor("/icons/N로그아웃.png"));
				
    	loginAction = new OpenViewAction(window, "엠링크 로그인", Login.ID);
    	loginAction.setImageDescriptor(Activator.getImageDescriptor("icons/MLink20.png"));
    	loginYellimAction = new OpenViewAction(window, "옐림 로그인", LoginYellim.ID);
    	loginYellimAction.setImageDescriptor(Activator.getImageDescriptor("icons/Yellim_20.png"));
		
        preferencesAction = ActionFactory.PREFERENCES.create(window);
        register(preferencesAction);
        
        newWindowAction = ActionFactory.OPEN_NEW_WINDOW.create(window);
        register(newWindowAction);
		
        introAction = ActionFactory.INTRO.create(window);
        register(introAction);
		introAction.setImageDescriptor(Activator.getImageDescriptor("/icons/N홈.png"));
		
    	helpManagerAction = new OpenViewAction(window, "도움말", ShoppingMallManager.ID);
    	register(helpManagerAction);

    	shoppingMallManagerAction = new OpenViewAction(window, "환경설정", ShoppingMallManager.ID);
    	register(shoppingMallManagerAction);

    	productManagementDosinAction = new OpenViewAction(window, "상품수신", ProductManagementDosin.ID);
    	register(productManagementDosinAction);

    	ProductUpdateManagementAction = new OpenViewAction(window, "상품수정", ProductUpdateManagement.ID);
    	register(ProductUpdateManagementAction);

    	product11stManagerAction = new OpenViewAction(window, "상품관리", Product11stManager.ID);
    	register(product11stManagerAction);

    	shopTaskManagerAction = new OpenViewAction(window, "작업관리", ShopTaskManager.ID);
    	register(shopTaskManagerAction);

    	orderListUpload11stManagerAction = new OpenViewAction(window, "주문연동", OrderListUpload11stManager.ID);
    	register(orderListUpload11stManagerAction);

    	questionsShoppingMallManager = new OpenViewAction(window, "문의연동", QuestionsShoppingMallManager.ID);
    	register(questionsShoppingMallManager);

    	shopAdditionalInforMationManagerAction = new OpenViewAction(window, "부가정보", ShopAdditionalInforMationManager.ID);
    	register(shopAdditionalInforMationManagerAction);
    	
    	statisticalInfoManagerAction = new OpenViewAction(window, "통계정보", StatisticalInfoManager.ID);
    	register(statisticalInfoManagerAction);
    }
    
     
    
    /**
     * Fill the menu bar
     */
    protected void fillMenuBar(IMenuManager menuBar) {
		
        // The Tools menu holds preferences, intro, the two login actions and quit; each
        // GroupMarker with MB_ADDITIONS gives other contributions a standard named slot to insert
        // into.
        MenuManager toolsMenu = new MenuManager("&Tools", M_TOOLS);
        menuBar.add(toolsMenu);
        toolsMenu.add(preferencesAction);
        toolsMenu.add(new Separator());
        toolsMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        toolsMenu.add(new Separator());
        toolsMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        toolsMenu.add(new Separator());
        toolsMenu.add(introAction);
        toolsMenu.add(new Separator());
        toolsMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		
        toolsMenu.add(loginAction);
        toolsMenu.add(loginYellimAction);
        toolsMenu.add(exitAction);
    }
    /**
     * Fill the cool bar
     */
    protected void fillCoolBar(ICoolBarManager coolBar) {
        // A flat toolbar with labels placed to the right of the icons, wrapped as the cool bar
        // item "main"; the actions appear left to right in the order they are added.
        IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        coolBar.add(new ToolBarContributionItem(toolbar, "main"));
        toolbar.add(productManagementDosinAction);
        toolbar.add(ProductUpdateManagementAction);
        toolbar.add(product11stManagerAction);
        toolbar.add(shopAdditionalInforMationManagerAction);
        toolbar.add(shopTaskManagerAction);
        toolbar.add(orderListUpload11stManagerAction);
        toolbar.add(questionsShoppingMallManager);
        toolbar.add(statisticalInfoManagerAction);
		
        toolbar.add(shoppingMallManagerAction);
        toolbar.add(helpManagerAction);
		
        // ControlContribution creates the combo only when the toolbar is rendered, so setMenuTree
        // runs at that moment and its item list stays fixed for the life of the control.
        IContributionItem comboCI = new ControlContribution(null) {
        	
    		@Override
    		protected Control createControl(Composite parent) {
    			Combo cmbOnUrl = new Combo(parent, SWT.READ_ONLY);
    			ShopCombo scb_cmbOnUrl = new ShopCombo(cmbOnUrl);
    			List<CodeItem> urlItem = setMenuTree();
    			scb_cmbOnUrl.setDataSource1(urlItem);
    			cmbOnUrl.addSelectionListener(new SelectionListener() {

    				@Override
    				public void widgetDefaultSelected(SelectionEvent e) {
    				}

    				@Override
    				public void widgetSelected(SelectionEvent e) {
    					// The value is the six-field record built in setMenuTree, and the name is
    					// its label, for example value "u,user1,p,shopX,a,k" with name
    					// "Mall-nick(user1)".
    					String sel = scb_cmbOnUrl.getSelectionValue();
    					String str = scb_cmbOnUrl.getSelectionItem().getName();
    					// An empty value means no usable record, so nothing is attempted.
    					if(!sel.isEmpty()) {
    						// Splitting "u, user1 ,p,shopX,a,k" yields six trimmed entries with
    						// "shopX" at index 3; the list must accept additions for the append
    						// below.
    						List<String> selData = Stream.of(sel.split(",")).map(String::trim).collect(Collectors.toList());
    						// 네이버페이 항목은 표시 이름의 별칭을 추가로 넘김
    						if(str.contains("네이버페이")) {
    							// The text between the first '-' and the first '(' of the label is
    							// appended as a seventh entry; for "Mall-nick(user1)" that is
    							// "nick". A shop name that itself contains '-' would cut at its
    							// own dash.
    							selData.add(str.substring(str.indexOf("-")+1, str.indexOf("(")));
    						}
    						
    						try {
    							// The shop code at index 3 selects the register bean. Two listed
    							// codes log in through urlLoginDome, and one code uses
    							// urlLoginDome1 and then clicks the element with class foot_scm in
    							// the returned Chrome driver. Every other code uses urlLogin2.
    							ProductService service = new ProductService(ProductFactory.getRegisterBean(selData.get(3)));
    							if (selData.get(3).equals("shop0119") || selData.get(3).equals("shop9984")) {
    								service.urlLoginDome(selData);
    							} else if (selData.get(3).equals("shop0283")) {
    								ChromeDriver driver = service.urlLoginDome1(selData);
									WebElement connectSCM = driver.findElement(By.className("foot_scm")); 
									connectSCM.click(); 
    							} else {
    								service.urlLogin2(selData);
    							}
    						} catch (Exception e1) {
    							e1.printStackTrace();
    						}						
    					}
    				}
    			});
    			return cmbOnUrl;
    		}
        };
        toolbar.add(comboCI);
        
        // A second combo lists the accounts from setMenuTreeDome and logs in with urlLoginDome
        // whatever the shop code.
        IContributionItem comboCIDome = new ControlContribution(null) {

    		@Override
    		protected Control createControl(Composite parent) {
    			Combo cmbOnUrlDome = new Combo(parent, SWT.READ_ONLY);
    			ShopCombo scb_cmbOnUrlDome = new ShopCombo(cmbOnUrlDome);
    			List<CodeItem> urlItem = setMenuTreeDome();
    			scb_cmbOnUrlDome.setDataSourceDome(urlItem);
    			cmbOnUrlDome.addSelectionListener(new SelectionListener() {

    				@Override
    				public void widgetDefaultSelected(SelectionEvent e) {
    				}

    				@Override
    				public void widgetSelected(SelectionEvent e) {
    					String sel = scb_cmbOnUrlDome.getSelectionValue();
    					if(!sel.isEmpty()) {
    						// Unlike the first combo, the fields are not trimmed, so spaces around
    						// commas stay in each entry, and this fixed-size list gets no extra
    						// entry.
    						List<String> selData = Arrays.asList(sel.split(","));
    						try {
    							ProductService service = new ProductService(ProductFactory.getRegisterBean(selData.get(3)));
    							service.urlLoginDome(selData);
    						} catch (Exception e1) {
    							e1.printStackTrace();
    						}						
    					}
    				}

					
    		});
    			return cmbOnUrlDome;
    		}
        	
        };
        toolbar.add(comboCIDome);
    }
    
    /**
     * Builds combo items for the shop codes in the common code list PRODUCT_SHOP. Accounts from
     * ShoppingMallDetailList are grouped by shop code and then by shopping id. Shop codes without
     * accounts are skipped, and ids are visited in ascending order. Each account becomes one
     * CodeItem whose value is the comma record and whose label is "shopnm-nicknm1(shoppingid)". On
     * any exception the items gathered so far are returned.
     */
    public List<CodeItem> setMenuTree() {
    	List<CodeItem> urlItem = new ArrayList<>();
    	try {
    		List<ShoppingMallDetailDto> list = ShopCommonDao.get().ShoppingMallDetailList();
    		Map<String, Map<String, List<ShoppingMallDetailDto>>> mapList = 
    				list.stream().collect(Collectors.groupingBy(ShoppingMallDetailDto::getShopcd, Collectors.groupingBy(ShoppingMallDetailDto::getShoppingid)));
    		List<String> items = 
    		ShopCommon.getCommonCodeList("PRODUCT_SHOP").stream().map(p->p.getCode()).collect(Collectors.toList());
    		// Codes are sorted as strings, so "shop0010" comes before "shop0200", and the shop
    		// groups appear in that order in the combo.
    		Collections.sort(items);
    		for (String shopid : items) {
    			
    			// LinkedHashMap keeps the ascending id order produced by the sorted stream below;
    			// a plain HashMap would lose it.
    			Map<String, List<ShoppingMallDetailDto>> map = new LinkedHashMap<>();
    			if(mapList.get(shopid) == null)
    				continue;
    			mapList.get(shopid).entrySet().stream()
    		    .sorted(Map.Entry.comparingByKey())
    		    .forEachOrdered(x -> map.put(x.getKey(), x.getValue()));
    			for (String shopUserID : map.keySet()) {
    				List<ShoppingMallDetailDto> listdto = map.get(shopUserID);
    				listdto = listdto.stream().sorted(Comparator.comparing(ShoppingMallDetailDto::getShoppingid)).collect(Collectors.toList());
    				for (ShoppingMallDetailDto dto : listdto ) {
    					
    					// Both listeners read these fields by position, so the order must stay
    					// URL, id, password, shop code, auth key, API key, with the shop code at
    					// index 3.
    					String code = String.format("%s,%s,%s,%s,%s,%s", dto.getShopUrl(),dto.getShoppingid(),dto.getPassword(),dto.getShopcd(),dto.getAuthkey1(),dto.getApikey());
    					// The shop name comes from the first entry of the id group, and the
    					// nickname and id come from the entry itself.
    					urlItem.add(new CodeItem(code, listdto.get(0).getShopnm() +"-"+ dto.getNicknm1()+"(" +dto.getShoppingid()+")"));
    				}
    			}
   			
    		}
    		return urlItem;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return urlItem;
    }
    
    /**
     * Builds the second combo's items in the same way as setMenuTree, with three differences. The
     * source is DomeMallDetailList, entries with shop code shop0000 are dropped, and shop codes
     * are taken from the accounts themselves instead of a common code list.
     */
    public List<CodeItem> setMenuTreeDome() {
    	List<CodeItem> urlItem = new ArrayList<>();
    	try {
    		List<ShoppingMallDetailDto> list = ShopCommonDao.get().DomeMallDetailList();
    		// A null shop code would throw on equals here, and the catch below would then return
    		// an empty list.
    		list = list.stream().filter(d->!d.getShopcd().equals("shop0000")).collect(Collectors.toList());//shop0000도매사이트제외

    		Map<String, Map<String, List<ShoppingMallDetailDto>>> mapList = 
    				list.stream().collect(Collectors.groupingBy(ShoppingMallDetailDto::getShopcd, Collectors.groupingBy(ShoppingMallDetailDto::getShoppingid)));
    		// Only the key set of this map is used; its iteration order comes from the HashMap
    		// built by groupingBy, so shop groups are not sorted by code, while ids within a group
    		// still are.
    		Map<String, List<ShoppingMallDetailDto>> items = 
    				list.stream().collect(Collectors.groupingBy(ShoppingMallDetailDto::getShopcd));
    		for (String shopid : items.keySet()) {
    			
    			Map<String, List<ShoppingMallDetailDto>> map = new LinkedHashMap<>();
    			if(mapList.get(shopid) == null)
    				continue;
    			mapList.get(shopid).entrySet().stream()
    		    .sorted(Map.Entry.comparingByKey())
    		    .forEachOrdered(x -> map.put(x.getKey(), x.getValue()));
    			
    			for (String shopUserID : map.keySet()) {
    				List<ShoppingMallDetailDto> listdto = map.get(shopUserID);
    				listdto = listdto.stream().sorted(Comparator.comparing(ShoppingMallDetailDto::getShoppingid)).collect(Collectors.toList());
    				for (ShoppingMallDetailDto dto : listdto ) {
    					
    					String code = String.format("%s,%s,%s,%s,%s,%s", dto.getShopUrl(),dto.getShoppingid(),dto.getPassword(),dto.getShopcd(),dto.getAuthkey1(),dto.getApikey());
    					urlItem.add(new CodeItem(code, listdto.get(0).getShopnm() +"-"+ dto.getNicknm1()+"(" +dto.getShoppingid()+")"));
    				}
    			}
    		}
    		
    		
    		return urlItem;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return urlItem;
    }

    /**
     * Runs once when the status line is filled, so the text is a snapshot that this method does
     * not refresh. Heap shows totalMemory, the heap the JVM has currently reserved, not the heap
     * in use; 536870912 bytes displays as " Heap: 0.50G". Any exception is printed, and the item
     * is then never added.
     */
    protected void fillStatusLine(IStatusLineManager statusLine) {
        StatusLineContribution statusItem = new StatusLineContribution("sysInfo", 150);

		try {

			long heapsize = Runtime.getRuntime().totalMemory();
			int cores = Runtime.getRuntime().availableProcessors();
			
			String strHeapUsage = String.format(" Heap: %.2fG", bytesToGigabytes(heapsize));
			String strCoresUsage = String.format("Cores: %s,", cores);

			SystemInfo si = new SystemInfo();

			HardwareAbstractionLayer hal = si.getHardware();
			
			String strCpuUsage = printCpuUsage(hal.getProcessor());
			String strMemoryUsage = printMemoryUsage(hal.getMemory());
			String strDiskUsage = printDiskUsage(hal);
			
			statusItem.setText(strDiskUsage + " | " + strCoresUsage + strCpuUsage + " | " +  strMemoryUsage + strHeapUsage );

			statusLine.add(statusItem);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
    
    private String printCpuUsage(CentralProcessor processor) {
    	
    	// getSystemCpuLoad(1000) measures CPU ticks over a 1000 ms wait, so the calling thread
    	// blocks for about a second. The fraction from 0 to 1 becomes a percentage, for example
    	// 0.2345 gives "CPU: 23.45%".
    	double cpuLoad = processor.getSystemCpuLoad(1000) * 100;
    	
    	String strCpuUsage = String.format("CPU: %.2f%%", cpuLoad);

    	return strCpuUsage;
    	
    }    
    
    private String printMemoryUsage(GlobalMemory memory) {
        long totalMemory = memory.getTotal();
        long availableMemory = memory.getAvailable();
        long usedMemory = totalMemory - availableMemory;
        
    	// With 16 GiB total and 4 GiB available, used is 12 GiB and the text ends
    	// "12.00G/16.00G(75.00%)".
    	String strMemoryUsage = String.format("메모리: %.2fG/%.2fG(%.2f%%)", bytesToGigabytes(usedMemory), bytesToGigabytes(totalMemory), usedMemory*100/(double)totalMemory);
        
        return strMemoryUsage;
        
    }
    
    /**
     * Takes the first character of the application path as the drive letter, for example "C" for a
     * path starting "C:\". checkDiskTypeWindows returns "type,model" for that drive. The first
     * OSHI disk whose model contains that model then gives text such as "SSD: 476.94GB" for
     * 512110190592 bytes. The result is "Unknown" if no disk matches.
     */
    private String printDiskUsage(HardwareAbstractionLayer hal) {

    	String strMemoryUsage = "Unknown";
    	
    	List<HWDiskStore> diskStores = hal.getDiskStores();
    	
        String deriver = YDMASessonUtil.getAppPath().substring(0, 1).trim();
    	
        String execDrivetype = checkDiskTypeWindows(deriver);
        
        // 디스크 종류나 모델을 알 수 없으면 비교하지 않음
        if (execDrivetype.split(",").length < 2) {
        	return strMemoryUsage;
        }
        
        for (HWDiskStore disk : diskStores) {
        	
        	// The match is a substring test on trimmed model names, so only the first disk
        	// containing the model text is reported.
        	if (disk.getModel().trim().contains(execDrivetype.split(",")[1].trim())) {

            	strMemoryUsage = String.format("%s: %.2fGB", execDrivetype.split(",")[0], bytesToGigabytes(disk.getSize()));

            	break;
        	}
        }
        
        return strMemoryUsage;
        
    }      
    
    /**
     * Runs PowerShell to join physical disks to their volumes and returns "SSD,model" or
     * "HDD,model" for the given drive letter, or "Unknown". Every column after the drive letter is
     * prefixed with ',', so splitting a row on ',' puts the drive letter, label, model and media
     * type at indices 0 to 3. Rows without a drive letter are skipped, and the first row for the
     * drive that qualifies wins.
     */
    private String checkDiskTypeWindows(String execDrive) {
    	
        String diskType = "Unknown";
        String command = "powershell.exe -Command \"" +
                "$disks = Get-PhysicalDisk | ForEach-Object {" +
                "    $disk = $_;" +
                "    Get-Disk | Where-Object { $_.UniqueId -eq $disk.UniqueId } | " +
                "    Get-Partition | Get-Volume | " +
                "    Select-Object @{Name='DriveLetter'; Expression={$_.DriveLetter}}," +
                "                  @{Name='FileSystemLabel'; Expression={','+$_.FileSystemLabel}}," +
                "                  @{Name='Model'; Expression={','+$disk.Model}}," +
                "                  @{Name='Type'; Expression={','+$disk.MediaType}}};" +
                " $disks | Format-Table -HideTableHeaders\"";

        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            
            while ((line = reader.readLine()) != null) {
            	
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] parts = line.split(",");

                String driveLetter = parts[0].trim();
                
                if (driveLetter.isEmpty()) continue;

                String model = parts[2].trim();
                
                String type = parts[3].trim();
                
                // 현재 실행 중인 드라이브의 디스크 종류 확인 (결과 예: SSD,모델명)
                if (driveLetter.equals(execDrive) && type.equalsIgnoreCase("SSD")) {

                    diskType = "SSD" + "," + model;
                    break;
                }else if (driveLetter.equals(execDrive) && (type.equalsIgnoreCase("HDD") || model.matches(".*(WD|Seagate|Toshiba|Hitachi|5400|7200).*"))) {
                	
                	diskType = "HDD" + "," + model;
                	break;
                }
            }

            // Waits for PowerShell to exit before returning; in every path, the finally block
            // closes the reader again and destroys the process.
            process.waitFor();
            reader.close();
            return diskType;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (reader != null) reader.close(); } catch (Exception e) { e.printStackTrace(); }
            if (process != null) process.destroy();
        }
        
        return diskType;
    }    
    
    /**
     * Divides by 2^30, so 1610612736 bytes gives 1.5.
     */
    private static double bytesToGigabytes(long bytes) {
        return bytes / (1024.0 * 1024.0 * 1024.0);
    }    
}
