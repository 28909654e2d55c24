-- The stand-in server's demo companies 1001 and 1002: their settings, accounts, products, orders and the like.
-- Applied by ./db-init after src/main/resources/schema.sql; every statement may run again.

-- settings rows, so the 셀러우선 items, the return delivery cost, the 상품 종료일 and the product-receive server
-- (the stand-in's) are there
INSERT IGNORE INTO SYSTEMCONF (COMPNO, SELFMOD_NO, DELIVERYCOST, PRODCPYYN, ENDDATE, URL_PRODRECV) VALUES
  ('1001', '', '3000', 'N', '7', 'https://prodrecv.mlink-vendor.example'),
  ('1002', '', '3000', 'N', '7', 'https://prodrecv.mlink-vendor.example');

-- the accounts: the seller company 1001's on the shops (sign in as demo, type 1; the stand-in server's seed
-- sellers), on three wholesale sites and a second Toss shop whose orders are for products of those sites
-- (stand-in seed: orders.toss merchant 20002, ownerclan, wholesale); the wholesale company 1002's on Domesin
-- and Ownerclan
INSERT IGNORE INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, NICKNM1, SHOPURL, APIKEY) VALUES
  ('1002', 'shop0283', 1, 'demo-dosin', 'dosin1234', '도매의신 데모', 'http://data.domesin.com', NULL),
  ('1002', 'shop0120', 1, 'demo-owner', 'owner1234', '오너클랜 데모', 'https://ownerclan.com', NULL),
  ('1001', 'shop00671', 1, 'esmdemo', 'esm1234!', 'ESM 옥션', NULL, NULL),
  ('1001', 'shop0004', 1, 'buyzledemo', 'bz1234!', '바이즐', NULL, NULL),
  ('1001', 'shop0119', 1, 'ocvender', 'oc1234!', '오너클랜 공급', NULL, NULL),
  ('1001', 'shop9982', 1, 'tossdemo', 'toss1234!', '토스쇼핑', NULL, '20001'),
  ('1001', 'shop9984', 1, 'alwayzdemo', 'alw1234!', '올웨이즈', NULL, NULL),
  ('1001', 'shop0120', 1, 'demo-owner', 'owner1234', '오너클랜 도매', NULL, NULL),
  ('1001', 'shop0319', 1, 'dgkdemo', 'dgk1234', '도매꾹', NULL, NULL),
  ('1001', 'shop9995', 1, 'zendemo', 'zen1234', '젠트레이드', NULL, NULL),
  ('1001', 'shop9982', 2, 'tossdome', 'toss1234!', '토스쇼핑 (도매상품)', NULL, '20002');

-- the wholesale company's Naver API key pair (the Excel upload's category lookup)
INSERT INTO NAVERCATEAPIINFO (COMPNO, CLIENTID, CLIENTSECRET)
  SELECT '1002', 'demo-naver-id', 'demo-naver-secret' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM NAVERCATEAPIINFO WHERE COMPNO = '1002');

-- the demo companies' image server and Cloudinary accounts (answered by the stand-in server)
INSERT IGNORE INTO EASYCLOUDINFO (COMPNO, SEQ, CLOUDNAME, TRAFFIC, USE_LIMIT, USE_YN) VALUES
  ('1001', 1, 'img1.easycloud.example', '1', 100, 'Y'), ('1002', 1, 'img1.easycloud.example', '1', 100, 'Y');
INSERT IGNORE INTO CLOUDINARYAPIINFO (COMPNO, SEQ, CLOUDNAME, APIKEY, APISECRET, USE_LIMIT, USE_YN) VALUES
  ('1001', 1, 'demo-cloud-1', '111111111111111', 'demo-secret-1', 90, 'Y'),
  ('1001', 2, 'demo-cloud-2', '222222222222222', 'demo-secret-2', 90, 'Y');

-- the seller company's answer templates on Alwayz (the stand-in's seed questions ask about 배송 and 교환)
INSERT INTO SHOPQNATEMPLATE (COMPNO, SHOPCD, MAPPINGKEYWORD, TEMPTITLE, TEMPANSWS)
  SELECT '1001', 'shop9984', '배송', '배송 안내', '안녕하세요. 주문하신 상품은 결제 다음 날까지 발송되며, 발송 후 1~2일 안에 받으실 수 있습니다. 감사합니다.' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM SHOPQNATEMPLATE WHERE COMPNO = '1001' AND SHOPCD = 'shop9984' AND MAPPINGKEYWORD = '배송');
INSERT INTO SHOPQNATEMPLATE (COMPNO, SHOPCD, MAPPINGKEYWORD, TEMPTITLE, TEMPANSWS)
  SELECT '1001', 'shop9984', '교환', '교환 안내', '안녕하세요. 상품을 받으신 날부터 7일 안에 주문 상세의 교환 신청으로 접수해 주시면 회수 후 새 상품을 보내 드립니다.' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM SHOPQNATEMPLATE WHERE COMPNO = '1001' AND SHOPCD = 'shop9984' AND MAPPINGKEYWORD = '교환');

-- the products of the seller company's wholesale accounts
INSERT IGNORE INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, DOMECD, GOODS_NM, STATUS, DELV_TYPE, DELV_COST, GOODS_COST) VALUES
  ('1001', 'W100101', 'shop0120', '스테인리스 텀블러 500ml', '0', '0', '3000', '8900'),
  ('1001', 'W100102', 'shop0120', '무소음 무선 마우스', '0', '1', '0', '12000'),
  ('1001', 'DG20001', 'shop0319', '원목 트레이 세트', '0', '0', '2500', '7000'),
  ('1001', 'DG20002', 'shop0319', '대나무 도마 특대', '0', '0', '2500', '25000'),
  ('1001', 'ZT30001', 'shop9995', '극세사 발매트', '0', '0', '3000', '4500');

-- a few collected orders of the seller company's accounts, dated back from the day the seed is first applied
-- (1 to 120 days), for the statistics screen; ORDKEY as ShopOrderDao.orderKey makes it
INSERT IGNORE INTO SHOPORDERMST (COMPNO, ORDKEY, SHOPID, SHOPSEQ, SHOP_USERID, ORDER_ID, MALL_PRODUCT_ID, P_SKU_VALUE, CLMYN,
    ORDER_DATE, PAY_DATE, REG_DATE, ORDER_STATUS, PRODUCT_NAME, P_PRODUCT_NAME, SALE_CNT, SALE_COST, TOTAL_COST, PAY_COST, USER_NAME, RECEIVE_NAME)
  SELECT '1001', SHA1(CONCAT_WS('|', S.SHOPID, S.USERID, S.ORDID, '', S.PRDID, S.SKU, 'N')), S.SHOPID, S.SHOPSEQ, S.USERID, S.ORDID,
    S.PRDID, S.SKU, 'N', DATE_FORMAT(NOW() - INTERVAL S.DAYSAGO DAY, '%Y-%m-%d %H:%i:%s'),
    DATE_FORMAT(NOW() - INTERVAL S.DAYSAGO DAY, '%Y-%m-%d %H:%i:%s'), DATE_FORMAT(NOW() - INTERVAL S.DAYSAGO DAY, '%Y-%m-%d %H:%i:%s'),
    S.STATUS, S.PRDNM, S.PRDNM, S.CNT, S.PRICE, S.CNT * S.PRICE, S.CNT * S.PRICE + S.DELV, '김주문', '김주문'
  FROM (
    SELECT 'shop0004' AS SHOPID, '1' AS SHOPSEQ, 'buyzledemo' AS USERID, 'SEED-BZ-0001' AS ORDID, '8300100201' AS PRDID,
      '색상:블랙' AS SKU, 1 AS DAYSAGO, '100' AS STATUS, '무선 충전 거치대' AS PRDNM, 1 AS CNT, 19000 AS PRICE, 3000 AS DELV
    UNION ALL SELECT 'shop0004', '1', 'buyzledemo', 'SEED-BZ-0002', '8300100201', '색상:화이트', 3, '403', '무선 충전 거치대', 2, 19000, 0
    UNION ALL SELECT 'shop0004', '1', 'buyzledemo', 'SEED-BZ-0003', '8300100201', '색상:블랙', 20, '901', '무선 충전 거치대', 1, 19000, 3000
    UNION ALL SELECT 'shop9982', '1', 'tossdemo', 'SEED-TS-0001', '77001', '사이즈:M', 2, '100', '면 티셔츠', 3, 9900, 2500
    UNION ALL SELECT 'shop9982', '1', 'tossdemo', 'SEED-TS-0002', '77001', '사이즈:L', 5, 'C01', '면 티셔츠', 1, 9900, 2500
    UNION ALL SELECT 'shop9982', '1', 'tossdemo', 'SEED-TS-0003', '77002', '', 45, '410', '린넨 셔츠', 1, 25000, 0
    UNION ALL SELECT 'shop9984', '1', 'alwayzdemo', 'SEED-AW-0001', 'AW-501', '', 6, '403', '스테인리스 텀블러', 2, 12000, 0
    UNION ALL SELECT 'shop9984', '1', 'alwayzdemo', 'SEED-AW-0002', 'AW-501', '', 120, '901', '스테인리스 텀블러', 1, 12000, 0
    UNION ALL SELECT 'shop00671', '1', 'esmdemo', 'SEED-ESM-0001', 'B123456789', '', 12, '410', '캠핑 의자', 1, 45000, 3000
  ) S;

-- the seller company's 부가정보 set for its Alwayz account (category found from the product's category names on
-- the stand-in; team price 10% below, 20% margin, 10% commission)
INSERT INTO shopalwayzadddtl (COMPNO, SHOPCD, SHOPSEQ, SHOPID, TITLE, USEYN, INSERTDT, TEAMPURCHASEPRICE, MARGINDC, COMMDC,
  SHIPPINGCOMPANY, SHIPPINGDAYS, RETURNFEE)
  SELECT '1001', 'shop9984', 1, 'alwayzdemo', '올웨이즈 기본', 'Y', '2025-01-01 00:00:00', 10, 20, 10, 'CJ대한통운', '3일', 5000 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM shopalwayzadddtl WHERE COMPNO = '1001' AND SHOPCD = 'shop9984' AND SHOPSEQ = 1);
