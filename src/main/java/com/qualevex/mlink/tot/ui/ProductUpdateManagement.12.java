package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ProductUpdateManagement extends Composite {

	/**
	 * Waits for the process, then returns only the items for which at least one "out_" + key file
	 * exists in exeDirectory. A nonzero exit code yields an empty list and deletes no files.
	 */
	private List<ProductItemDto> getFilteredResults(Map<List<String>, ProductItemDto> allArrangeLogoCodes,
			String exeDirectory, IProgressMonitor monitor, Process process) throws Exception {
		List<ProductItemDto> result = new ArrayList<>();

		int exitCode = process.waitFor(); // 프로세스가 완료될 때까지 기다립니다.

		if (exitCode != 0) {
			// 프로세스가 비정상 종료된 경우 빈 결과를 반환합니다.
			return result;
		}

		for (List<String> keys : allArrangeLogoCodes.keySet()) {
			ProductItemDto dto = allArrangeLogoCodes.get(keys);
			boolean hasError = false;

			for (String key : keys) {
				if (monitor.isCanceled()) {
					// 작업이 취소된 경우 프로세스를 정리합니다.
					cleanupProcess(process);
					throw new InterruptedException("작업이 취소되었습니다.");
				}

				// The placeholder key is neither checked nor deleted, so an item whose keys are
				// all placeholders is never returned.
				if (!key.equals("empty_placeholder.jpg")) {
					String path = exeDirectory + File.separator + "out_" + key;
					File outFile = new File(path);
					if (outFile.exists()) {
						// Checking does not stop at the first hit, so the remaining keys of the
						// item still have their input files deleted.
						hasError = true;
					}
					// The input file for every non-placeholder key is deleted whether or not its
					// "out_" file exists, and the delete result is ignored. The "out_" files
					// themselves are left in place.
					File asset = new File(exeDirectory + File.separator + key);
					asset.delete();
				}
			}
			if (hasError) {
				result.add(dto);
			}
		}
		return result;
	}

	private void cleanupProcess(Process process) {
		// 프로세스가 살아 있으면 종료합니다.
		if (process != null && process.isAlive()) {
			process.destroy();
		}
	}

	class ProdMstContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object element) {
			// Arrays are returned as they are and collections are copied to a new array. Any other
			// input, including null, gives an empty table.
			if (element instanceof Object[]) {
				return (Object[]) element;
			} else if (element instanceof Collection) {
				return ((Collection<?>) element).toArray();
			} else {
				return new Object[0];
			}
		}
	} // ProdMstContentProvider

	class ProdSubContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object element) {
			if (element instanceof Object[]) {
				return (Object[]) element;
			} else if (element instanceof Collection) {
				return ((Collection<?>) element).toArray();
			} else {
				return new Object[0];
			}
		}
	} // ProdSubContentProvider

	class ProdMstLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = "";
			if (element instanceof ProductItemDto) {
				ProductItemDto dto = (ProductItemDto) element;
				switch (columnIndex) {
				case 0: // Row Number
					text = "";
					break;
				case 1: // 대표이미지
					text = "";
					break;
				case 2:
					text = String.format("%s\n%s\n%s\n\n\n", (dto.getIcode().equals("")) ? "-" : dto.getIcode(),
							(dto.getIname().equals("")) ? "-" : dto.getIname(),
							(dto.getSearch().equals("")) ? "-" : dto.getSearch());
					break;
				case 3: // 추가이미지
					// getImg() must hold at least five entries, or this throws
					// ArrayIndexOutOfBoundsException. None of the getters here may return null,
					// unlike the delivery amounts in case 7.
					text = String.format("%s\n%s\n%s\n%s\n%s", (dto.getImg()[0].equals("")) ? "-" : dto.getImg()[0],
							(dto.getImg()[1].equals("")) ? "-" : dto.getImg()[1],
							(dto.getImg()[2].equals("")) ? "-" : dto.getImg()[2],
							(dto.getImg()[3].equals("")) ? "-" : dto.getImg()[3],
							(dto.getImg()[4].equals("")) ? "-" : dto.getImg()[4]);
					break;
				case 4: // 상세설명
					text = String.format("%s", (dto.getContent().equals("")) ? "-" : dto.getContent());
					break;
				case 5: // 옵션
					text = String.format("%s",
							(dto.getSelect_option().equals("")) ? "-" : dto.getSelect_option());
					break;
				case 6:
					// There is one cid line plus eight pairs, 1 + 16 = 17 placeholders for 17
					// arguments. Adding a field means changing the pattern and the argument list
					// together.
					text = String.format("%s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s",
							dto.getCid(),
							(dto.getEs_auction().length() == 0) ? "-" : dto.getEs_auction(),
							(dto.getEsm_auction().equals("")) ? "-" : dto.getEsm_auction(),
							(dto.getEs_gmarket().length() == 0) ? "-" : dto.getEs_gmarket(),
							(dto.getEsm_gmarket().equals("")) ? "-" : dto.getEsm_gmarket(),
							(dto.getEs_11st().length() == 0) ? "-" : dto.getEs_11st(),
							(dto.getEs_interpark().length() == 0) ? "-"
									: dto.getEs_interpark(),
							(dto.getEs_storefarm().length() == 0) ? "-"
									: dto.getEs_storefarm(),
							(dto.getEs_coupang().length() == 0) ? "-" : dto.getEs_coupang(),
							(dto.getEs_wemarket().length() == 0) ? "-"
									: dto.getEs_wemarket(),
							(dto.getEs_kakao().length() == 0) ? "-" : dto.getEs_kakao(),
							(dto.getEs_tmon().length() == 0) ? "-" : dto.getEs_tmon(),
							(dto.getEs_ssg().length() == 0) ? "-" : dto.getEs_ssg(),
							(dto.getEs_lotteon().length() == 0) ? "-" : dto.getEs_lotteon(),
							(dto.getEs_melchi().length() == 0) ? "-" : dto.getEs_melchi(),
							(dto.getEs_tossShopping().length() == 0) ? "-"
									: dto.getEs_tossShopping(),
							(dto.getEs_alwayz().length() == 0) ? "-" : dto.getEs_alwayz());
					break;
				case 7: // 배송비
					text = String.format("%s\n%s",
							(dto.getDelivery_amount() == null || dto.getDelivery_amount().equals(""))
									? "-"
									: dto.getDelivery_amount(),
							(dto.getR_delivery_amount() == null) ? "-"
									: ((dto.getR_delivery_amount().equals("")) ? "-" : dto.getR_delivery_amount()));
					break;
				default:
					text = "";
					break;
				}
			}
			return text;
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
			if (element instanceof ProductItemDto) {
				ProductItemDto dto = (ProductItemDto) element;
				// An empty image array returns null for every column, before any read is
				// attempted.
				if (dto.getImg().length == 0)
					return imgValue;
				switch (columnIndex) {
				case 1: // 대표이미지
					try {
						BufferedImage image = null;
						URL url = null;
						String img = dto.getImg()[0];
						String shopcode = dto.getSearch();
						// Any value beginning with "http" (which includes "https") is fetched as a
						// URL. Anything else is read as a local file path.
						if (!img.startsWith("http") && !img.startsWith("https")) {
							File imge = new File(img);
							image = ImageIO.read(imge);
						} else {
							if ( shopcode.equals("shop0286") || shopcode.equals("shop9987") || shopcode.equals("shop0000") || shopcode.equals("shop9985") || shopcode.equals("shop9986") ) {
								// String.replace swaps every ".webp" in the URL, not only the
								// extension. The standard ImageIO readers do not decode WebP.
								if (img.contains(".webp"))
									url = new URL(img.replace(".webp", ".gif"));
								else 
									url = new URL(img);
							} else {
								url = new URL(img.trim().replaceAll("https", "http"));
							}
							if (shopcode.equals("shop0120")) {
								// User-Agent 헤더 추가
								HttpURLConnection connection = (HttpURLConnection) url.openConnection();
								connection.setRequestProperty("User-Agent", "Mozilla/5.0");
								connection.connect();

								// If the read fails here, image stays null and only the stack
								// trace is printed.
								try (InputStream inputStream = connection.getInputStream()) {
									image = ImageIO.read(inputStream);

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							} else {
								image = ImageIO.read(url);
								// ImageIO.read returns null when no reader accepts the data, so a
								// null result gets one more attempt before resizing.
								if (image == null) { // image read error
									image = ImageIO.read(url);
								}
							}
						}
						image = ShopCommon.resize(image, 80, 80);
						ImageData data = ShopCommon.convertToSWT2(image);
						Display display = Display.getDefault();
						// A new SWT Image is created on every call. It holds native resources that
						// are released only by dispose().
						imgValue = new Image(display, data);

					} catch (Exception e) {
						e.printStackTrace();
						imgValue = null;
					}
					break;
				default:
					break;
				}
			}
			return imgValue;
		}

	} // ProdMstLableProvider

	class ProdSubLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = "";
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>) element;
			text = list.get(columnIndex);
			return text;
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
	} // ProdSubLableProvider

	class ProdMstLableProviderOwner extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = "";
			ProductOwnerClanDialog.Edges dto = (ProductOwnerClanDialog.Edges) element;
			
			switch (columnIndex) {
			case 0: // Row Number
				text = "";
				break;
			case 1:
				text = String.format("%s\n%s\n%s\n\n\n",
						(dto.getNode().getCategory().getFullName().equals("")) ? "-" : dto.getNode().getCategory().getFullName(),
						(dto.getNode().getKey().equals("")) ? "-" : dto.getNode().getKey(),
						(dto.getNode().getMetadata().getVendorKey().equals("")) ? "-" : dto.getNode().getMetadata().getVendorKey());
				break;
			case 2:
				// An empty keyword array joins to "" and is shown as "-".
				String keywords = Arrays.asList(dto.getNode().getSearchKeywords()).stream().collect(Collectors.joining(","));
				text = String.format("%s\n%s\n", 
						(dto.getNode().getName().equals("")) ? "-" : dto.getNode().getName(),
						(keywords.equals("")) ? "-" : keywords);
				break;
			case 3:
				text = String.format("%s\n%s\n%s\n%s", 
						(dto.getNode().getPrice().equals("")) ? "-" : dto.getNode().getPrice(),
						(dto.getNode().getPrice().equals("")) ? "-" : dto.getNode().getPrice(),
						(dto.getNode().getPricePolicy() == null) ? "-" : (dto.getNode().getPricePolicy().equals("free") ? "자율판매" : "판매가 준수상품"),
						(dto.getNode().getFixedPrice() == null) ? "-" : dto.getNode().getFixedPrice());
				break;
			case 4:
				text = String.format("%s\n%s\n%s\n", 
						(dto.getNode().getShippingType().equals("")) ? "-" : 
							(dto.getNode().getShippingType().equals("inAdvance") ? "선불" : (dto.getNode().getShippingType().equals("free") ? "무료" : "착불")),
						(dto.getNode().getBoxQuantity().equals("")) ? "-" : dto.getNode().getBoxQuantity(),
						(dto.getNode().isReturnable()) ? "반품가능" : "반품불가");
				break;
			case 5:
				text = String.format("%s\n%s\n%s\n%s", 
						(dto.getNode().getStatus().equals("")) ? "-" : 
							(dto.getNode().getStatus().equals("available") ? "판매중" : dto.getNode().getStatus().equals("soldout") ? "품절" : dto.getNode().getStatus().equals("discontinued") ? "단종" : "취급불가"),
						("-"),
						(dto.getNode().isTaxFree()) ? "면세" : "과세",
						(dto.getNode().isAdultOnly()) ? "성인전용상품" : "전체이용가");
				break;
			case 6:
				text = String.format("%s\n%s\n%s", 
						(dto.getNode().getOrigin().equals("")) ? "-" : dto.getNode().getOrigin(),
						("-"),
						(dto.getNode().getProduction().equals("")) ? "-" : dto.getNode().getProduction());
				break;
			case 7:
				text = String.format("%s\n%s\n%s", 
						(dto.getNode().getMetadata().getCertificateInformation().size() == 0) ? "인증대상아님" : (dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode().contains("상세") ? "상세설명에 표기" : "인증대상"),
						(dto.getNode().getMetadata().getCertificateInformation().size() == 0) ? "-" : dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateType(),
						(dto.getNode().getMetadata().getCertificateInformation().size() == 0) ? "-" : dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode());
				break;
			
			case 8:
				String date1 = "";
				String date2 = "";
				// If a conversion throws, that date stays empty and is shown as "-". A failure on
				// the second date still keeps the first.
				try {
					date1 = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getCreatedAt()));
					date2 = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getUpdatedAt()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				text = String.format("%s\n%s", (date1.equals("")) ? "-" : date1, (date2.equals("")) ? "-" : date2);
				break;
			default:
				text = "";
				break;
			}
			return text;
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
			switch (columnIndex) {
			case 0: // 이미지
				try {
					BufferedImage image = null;
					// Only the first image URL is used. An empty array, an unreadable image or any
					// other failure yields no image, without logging.
					URL url = new URL(dto.getNode().getImages()[0]);
					image = ImageIO.read(url);
					image = ShopCommon.resize(image, 80, 80);
					ImageData data = ShopCommon.convertToSWT2(image);
					Display display = Display.getDefault();
					imgValue = new Image(display, data);
				} catch (Exception e) {
					imgValue = null;
				}
				break;
			}
			return imgValue;
		}
	} // ProdMstLableProviderOwner

}
