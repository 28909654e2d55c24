package com.qualevex.mlink.tot.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.dao.SabangNetDao;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabItem;

public class ProductUpdateManagement extends Composite {

	Map<Integer, List<ProductItemDto>> totalList = null;

	int sendFailCnt = 0;

	private void send11stProduct(List<List<String>> contents, List<String> dtllist, List<String> idlist) {
		// The failure count starts from zero on every call.
		sendFailCnt = 0;
		YDMAStringUtil.Print(" #############   보내는 상품  : " + contents.size());
		if (contents.size() > 0) {
			for(List<String> list : contents) {YDMAStringUtil.Print(list.get(2));}
			
			new SabangNetDao();
			List<List<String>> sendResult = null;
			try {
				for (List list : contents) {
			        if (sendResult.size() > 0) {
			            YDMAStringUtil.Print(" #############   받은 결과 상품  : " + sendResult.size());
			            for (List<String> info : sendResult) {
			                YDMAStringUtil.Print(info);
			                // A result row counts as a failure unless its second field contains
			                // "정상".
			                if (!info.get(1).contains("정상")) {
			                    sendFailCnt++;
			                }
			            }
			        }
				}
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	}
	private TabItem tabItem_1;
	private Label lblNewLabel_10;

	private void countReset() {
	    int totalItemCount = 0;
	    
	    // A null totalList counts as zero items. Otherwise the sizes of all its lists are added
	    // together.
	    if (totalList != null) {
	        totalItemCount = totalList.values().stream()
	                                  .mapToInt(List::size)
	                                  .sum();
	    }

	    tabItem_1.setText("전체 상품 (" + totalItemCount + ")");
	    lblNewLabel_10.setText("/ "+totalpage);
	}

	GridTableViewer gridTableViewer;
	private int totalpage;
	
	private List<ProductItemDto> removeImageText(List<ProductItemDto> items, IProgressMonitor monitor) {
	    List<ProductItemDto> processedListTot = new ArrayList<ProductItemDto>();
	    int batchSize = 100;
	    int totalWork = items.size();

	    Process activeProcess = null;
	    if (monitor != null) 	monitor.beginTask("이미지 텍스트 제거 중...", totalWork);	

	    try {
	        String appPath = YDMASessonUtil.getAppPath("");

	        String exePath = appPath +YDMAProperties.getInstance().getAppProperty("Product.imageChangePath").replace("/", File.separator);
	        String exeDirectory = exePath;

	        for (int i = 0; i < items.size(); i += batchSize) {
	            if (monitor.isCanceled()) {
	                cleanupProcess(activeProcess);
	                // syncExec opens the dialog on the UI thread and waits until it is closed.
	                Display.getDefault().syncExec(() -> MessageDialog.openInformation(null, "작업 취소", "사용자에 의해 작업이 취소되었습니다."));
	                return processedListTot;
	            }

	            // Batches are subList views of 100 items, e.g. 250 items give 0–99, 100–199 and
	            // 200–249.
	            List<ProductItemDto> batchItems = items.subList(i, Math.min(i + batchSize, items.size()));
	            List<String> imagePaths = new ArrayList<String>();
	            Map<List<String>, ProductItemDto> imageMap = new HashMap<List<String>, ProductItemDto>();

	            for (ProductItemDto dto : batchItems) {
	                if (monitor.isCanceled()) {
	                    cleanupProcess(activeProcess);
	                    // Throwing breaks out of the nested loops. The catch below returns
	                    // whatever batches already finished.
	                    throw new InterruptedException("작업이 취소되었습니다.");
	                }

	                String[] imageUrls = dto.getImg();
	                if (imageUrls != null && imageUrls.length > 0) {
	                    imagePaths = writeImageLocalFolder(dto, imageUrls, exeDirectory);
	                    imageMap.put(imagePaths, dto);
	                }
	            }

	            if (!imagePaths.isEmpty()) {
	                List<ProductItemDto> processedList = execConvImage(imagePaths, imageMap, exeDirectory, activeProcess, monitor, totalWork);
	                // processedListTot에 결과 추가
	                processedListTot.addAll(processedList);
	            }

	        }
            // 모든 처리가 끝난 후 UI 업데이트
            Display.getDefault().asyncExec(() -> {
                // Runs on the UI thread because updateGridTable uses Display.getCurrent(), which
                // is null on other threads.
                updateGridTable(processedListTot);
            });
	        return processedListTot;

	    } catch (InterruptedException e) {
	        YDMAStringUtil.Print("작업이 사용자에 의해 취소되었습니다.");
	        return processedListTot;
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        return processedListTot;
	        
	    } finally {
	        // done() runs on every exit path, including cancel and error.
	        if (monitor != null) {
	            monitor.done();
	        }
	    }
	}
	private void updateGridTable(List<ProductItemDto> processedList) {
	    // toMap throws on a duplicate DTO key. That exception, like a failed image load, is only
	    // printed, and no row is updated.
	    try {
	        // processedList를 Map으로 변환 (dto를 키로 사용)
	        Map<ProductItemDto, String> processedMap = processedList.stream()
	                .collect(Collectors.toMap(
	                    dto -> dto, 
	                    dto -> dto.getImg()[0]
	                ));

	        // 그리드 테이블의 각 행 순회
	        for (GridItem item : gridTableViewer.getGrid().getItems()) {
	            ProductItemDto dto = (ProductItemDto) item.getData();
	            
	            // 해당 dto가 처리된 리스트에 있는지 확인
	            if (processedMap.containsKey(dto)) {
	                // 처리된 이미지로 업데이트
	                String updatedImagePath = processedMap.get(dto);
	                Image newImage = new Image(Display.getCurrent(), updatedImagePath);
	                
	                // 이전 이미지 해제
	                Image oldImage = item.getImage(0);
	                if (oldImage != null) {
	                    // SWT images hold native resources, so the replaced image is disposed
	                    // explicitly.
	                    oldImage.dispose();
	                }
	                
	                item.setImage(0, newImage);
	            }
	        }
	        // 테이블 새로고침
	        gridTableViewer.refresh();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	private List<String> writeImageLocalFolder(ProductItemDto dto, String[] imageUrls, String exeDirectory) throws Exception {
		List<String> imagePaths = new ArrayList<String>();
		try {
			for (int i = 0; i < imageUrls.length; i++) {
				String imageUrl = imageUrls[i];
				BufferedImage image = null;
				String domeCode = dto.getSearch();
				// 빈 이미지 URL 처리
				if (imageUrl.isEmpty()) {
					// This sentinel name is matched with equals() in execConvImage,
					// execTextDetection and returnFolderInConverImage. It keeps an entry for an
					// empty URL so positions still line up with getImg().
					String placeholder = "empty_placeholder.jpg";
					imagePaths.add(placeholder);
					continue;
				}
				// URL이 http(s)로 시작하는 경우
				if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
					URL url = null;
					//쇼핑몰 이미지 다운로드 시
					if(domeCode.equals("shop0286") || domeCode.equals("shop9987")
							|| domeCode.equals("shop0000") || domeCode.equals("shop9985")
							|| domeCode.equals("shop9986"))
					{
						//webp를 gif로 변경
						url = new URL(imageUrl.contains(".webp") ? 
								imageUrl.replace(".webp", ".gif") :
									imageUrl);
					}else{
						// replaceAll changes every occurrence of "https" in the URL, not only the
						// scheme.
						url = new URL(imageUrl.trim().replaceAll("https", "http"));
					}
					
					// 쇼핑몰 코드별 처리
					if (domeCode.equals("shop0120")) {
						// This shop is fetched with a browser User-Agent header. A read failure
						// here is only printed, which leaves image null.
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						connection.setRequestProperty("User-Agent", "Mozilla/5.0");
						connection.connect();
						try (InputStream in = connection.getInputStream()) {
							image = ImageIO.read(in);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						image = ImageIO.read(url);
						// ImageIO.read returns null when no reader accepts the data, so the read
						// is tried one more time.
						if (image == null) {
							image = ImageIO.read(url);
						}
					}

				} else {
					// 로컬 파일 시스템의 파일 처리
					File file = new File(imageUrl);
					image = ImageIO.read(file);
				}

				// When no image could be read, nothing is written and no path is added for this
				// URL.
				if (image != null) {
					// 이미지를 JPG로 변환하여 저장
					if (image.getType() != BufferedImage.TYPE_INT_RGB) {
						BufferedImage rgbImage = new BufferedImage(
								image.getWidth(), image.getHeight(), 
								BufferedImage.TYPE_INT_RGB);
						Graphics2D g = rgbImage.createGraphics();
						g.drawImage(image, 0, 0, null);
						g.dispose();
						image = rgbImage;
					}
					// The file name is the product code plus the URL's position in getImg(), e.g.
					// code "A12" with index 0 gives "A120.jpg". The tool resolves this bare name
					// against the working directory set in imgexec.
					String fileName = (dto.getIcode() + Integer.toString(i)) + ".jpg";
					File outputfile = new File(exeDirectory + File.separator + fileName);
					ImageIO.write(image, "jpg", outputfile);
					imagePaths.add(fileName);

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imagePaths;
	}
	
	
	//이미지에서 글씨 제거 exe
	private List<ProductItemDto> execConvImage(List<String> imagePaths, 
			Map<List<String>, ProductItemDto> imageMap, String exeDirectory, Process activeProcess, 
			IProgressMonitor monitor, int totalWork) throws Exception {
		//실제 이미지만 선별하여 파라미터로 전달
		List<String> validImagePaths = imagePaths.stream()
				.filter(path -> !path.equals("empty_placeholder.jpg"))
				.collect(Collectors.toList());
		

		String exeFile = exeDirectory + File.separator +YDMAProperties.getInstance().getAppProperty("Product.imageChangeFile");

		activeProcess = imgexec(validImagePaths, exeFile, exeDirectory, "1");
		waitResult(activeProcess, monitor, totalWork);
		return returnFolderInConverImage(imageMap, exeDirectory, monitor, activeProcess);
	}

	private Process imgexec(List<String> imagePaths, String exeFile, String exeDirectory, String type)
			throws IOException {
		String imagesToProcess = String.join(",", imagePaths);
		// The type comes first, then the file names. Type "1" with two files gives
		// "1,A120.jpg,A121.jpg", wrapped in literal double quotes.
		String commandImagesArg = String.format("\"%s,%s\"", type, imagesToProcess);
		// 프로세스 실행
		ProcessBuilder builder = new ProcessBuilder(exeFile, "-l", commandImagesArg);
		builder.directory(new File(exeDirectory)); // 작업 디렉토리 설정
		// With stderr merged, waitResult drains one stream. An undrained pipe can fill and block
		// the child process.
		builder.redirectErrorStream(true); // 에러 스트림을 표준 출력으로 리다이렉트

		return builder.start();
	}
	//exe 결과 처리
	private int waitResult(Process activeProcess, IProgressMonitor monitor, int totalWork)	throws Exception {

		int processedFiles = 0;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(activeProcess.getInputStream()))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// 진행 상황 업데이트
				if (line.contains("ETA: 0s")) {
					processedFiles++;
					// Progress stops one unit short of totalWork, e.g. at most 249 of 250. The bar
					// only completes when done() runs in the caller's finally block.
					if (processedFiles < totalWork) { // 전체 진행률이 100%에 도달하지 않도록 조건 추가
						monitor.worked(1);
						monitor.subTask(String.format("진행 중: %d/%d", processedFiles, totalWork));
					}
				}
				if (monitor.isCanceled()) {
					cleanupProcess(activeProcess);
					throw new InterruptedException("작업이 취소되었습니다.");
				}
			}
		}
		return processedFiles;
	}

	private List<ProductItemDto> returnFolderInConverImage(Map<List<String>, ProductItemDto> imageMap, String exeDirectory,
			IProgressMonitor monitor, Process activeProcess) throws Exception {
		List<ProductItemDto> processedList = new ArrayList<ProductItemDto>();
		// waitFor() runs after the output stream has ended. A nonzero exit returns an empty list
		// and leaves the local input files in place.
		int exitCode = activeProcess.waitFor();

		if (exitCode == 0) {
			// Keys are the path lists themselves. HashMap compares them by content, so they must
			// not change after being put.
			for (List<String> imagePath : imageMap.keySet()) {
				ProductItemDto item = imageMap.get(imagePath);
				List<String> newImagePath = new ArrayList<String>();
				int index = 0;
				for (String originalImage : imagePath) {
					if (monitor.isCanceled()) {
						cleanupProcess(activeProcess);
						throw new InterruptedException("작업이 취소되었습니다.");
					}
					if (originalImage.equals("empty_placeholder.jpg")) {
						// A placeholder or a missing output keeps the original URL at this
						// position. This way the JSON list has the same order as getImg().
						newImagePath.add(item.getImg()[index]);
					} else {

						// The external tool writes each result next to its input with an "out_"
						// prefix, so "A120.jpg" becomes "out_A120.jpg" in the same directory.
						String outputImagePath = exeDirectory + File.separator + "out_" + originalImage;
						if (new File(outputImagePath).exists()) {
							// 대표 이미지 업데이트 (첫 번째 이미지인 경우)
							if (index == 0) {
								// The first element of the array is overwritten in place.
								// updateGridTable reads getImg()[0] to load the new thumbnail.
								item.getImg()[0] = outputImagePath;
							}
							newImagePath.add(outputImagePath);
						}else {
							newImagePath.add(item.getImg()[index]);
						}
						// 원본 이미지 제거
						new File(exeDirectory + File.separator + originalImage).delete();
						
					}
					index++;
				}

				// 변경된 이미지 경로들 설정
				// ObjectMapper를 사용하여 리스트를 JSON 문자열로 직렬화
				ObjectMapper om = new ObjectMapper();
				String json = om.writeValueAsString(newImagePath);
				// The image list is stored as a JSON array string of paths and URLs.
				item.setImage(json);
				processedList.add(item);
			}
			return processedList;
		} else {
			return processedList;
		}
	}


	private List<ProductItemDto> detectTextInImage(List<ProductItemDto> items, IProgressMonitor monitor) {
	    List<ProductItemDto> filteredListTot = new ArrayList<>();
	    int batchSize = 100;
	    int totalWork = items.size();

	    Process activeProcess = null;
	    if (monitor != null) monitor.beginTask("이미지 텍스트 검색 중...", totalWork);

	    try {
	        String appPath = YDMASessonUtil.getAppPath("");

	        String exePath = appPath +YDMAProperties.getInstance().getAppProperty("Product.imageChangePath").replace("/", File.separator);
	        String exeDirectory = exePath;

	        String exeFile = exeDirectory + File.separator + YDMAProperties.getInstance().getAppProperty("Product.imageChangeFile");

	        for (int i = 0; i < items.size(); i += batchSize) {
	            if (monitor.isCanceled()) {
	                cleanupProcess(activeProcess);
	                Display.getDefault().syncExec(() -> MessageDialog.openInformation(null, "작업 취소", "사용자에 의해 작업이 취소되었습니다."));
	                return filteredListTot;
	            }

	            List<ProductItemDto> batchItems = items.subList(i, Math.min(i + batchSize, items.size()));
	            List<String> imagePaths = new ArrayList<>();
	            Map<List<String>, ProductItemDto> imageMap = new HashMap<>();

	            for (ProductItemDto item : batchItems) {
	                if (monitor.isCanceled()) {
	                    cleanupProcess(activeProcess);
	                    throw new InterruptedException("작업이 취소되었습니다.");
	                }

	                String[] imageUrls = item.getImg();
	                if (imageUrls != null && imageUrls.length > 0) {
	                    // removeImageText와 동일한 방식으로 이미지 준비
	                    imagePaths = writeImageLocalFolder(item, imageUrls, exeDirectory);
	                    imageMap.put(imagePaths, item);
	                }
	            }

	            if (!imagePaths.isEmpty()) {
	                List<ProductItemDto> filteredList = execTextDetection(imagePaths, imageMap, exeDirectory, activeProcess, monitor, totalWork);
	                filteredListTot.addAll(filteredList);
	            }
	        }

	        return filteredListTot;

	    } catch (InterruptedException e) {
	        YDMAStringUtil.Print("작업이 사용자에 의해 취소되었습니다.");
	        return filteredListTot;
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        return filteredListTot;
	        
	    } finally {
	        if (monitor != null) {
	            monitor.done();
	        }
	    }
	}

	// 이미지 파일에 텍스트 여부 확인
	private List<ProductItemDto> execTextDetection(List<String> imagePaths, Map<List<String>, ProductItemDto> imageMap, String exeDirectory, Process activeProcess, IProgressMonitor monitor, int totalWork) throws Exception {
	    List<String> validImagePaths = imagePaths.stream()
	            .filter(path -> !path.equals("empty_placeholder.jpg"))
	            .collect(Collectors.toList());

	    String exeFile = exeDirectory + File.separator + YDMAProperties.getInstance().getAppProperty("Product.imageChangeFile");
	    // Mode "0" runs text detection, while execConvImage passes "1" for text removal.
	    activeProcess = imgexec(validImagePaths, exeFile, exeDirectory, "0"); // "0" 인수로 텍스트 검색 모드로 실행
	    waitResult(activeProcess, monitor, totalWork);

	    // 결과를 처리하여 filteredList 반환
	    return getFilteredResults(imageMap, exeDirectory, monitor, activeProcess);
	}

		
}
