-- The program's tables (MariaDB). Applied by ./db-init; every statement may run again.

CREATE TABLE IF NOT EXISTS JOBLOG (
  SEQ          INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  JOBDATE      VARCHAR(19),
  JOBTYPE      VARCHAR(30),
  JOBMAIN      VARCHAR(10),
  JOBSUB       VARCHAR(20),
  JOBDETAIL    VARCHAR(20),
  PRODCD       VARCHAR(100),
  SHOPPRODNO   VARCHAR(100),
  SHOPCD       VARCHAR(20),
  SHOPUSERID   VARCHAR(100),
  NICKNAME     VARCHAR(100),
  SHOPSEQ      INT,
  ORDID        VARCHAR(100),
  PRODUCTNAME  VARCHAR(500),
  OPTIONNAME   VARCHAR(500),
  SALECNT      INT,
  SALECOST     INT,
  RECEIVE_NAME VARCHAR(100),
  JOBRESULT    VARCHAR(10),
  LOGMESSAGE   TEXT,
  KEY IX_JOBLOG_JOBDATE (JOBDATE)
) DEFAULT CHARSET = utf8mb4;

-- the shops and wholesale sites the program works with: corporate name, what the program does with the
-- shop (Y/N), market class, 거래여부 (the lists' deal filter compares it with '거래중')
CREATE TABLE IF NOT EXISTS SHOPPINGMALL (
  SHOPCD    VARCHAR(20)  NOT NULL PRIMARY KEY,
  SHOPNM    VARCHAR(100),
  DOMEYN    CHAR(1)      NOT NULL DEFAULT 'N',
  URL       VARCHAR(200),
  CORPNM    VARCHAR(100),
  PRODREGYN CHAR(1),
  PRODMODYN CHAR(1),
  SOLDOUTYN CHAR(1),
  STOCKYN   CHAR(1),
  ORDERYN   CHAR(1),
  INVOICEYN CHAR(1),
  CLAIMYN   CHAR(1),
  QNAYN     CHAR(1),
  MARKETGB  VARCHAR(50),
  DEALSTAT  VARCHAR(20)  NOT NULL DEFAULT '거래중'
) DEFAULT CHARSET = utf8mb4;

-- the company's accounts on them, with the account's registration limit (login type 2: products allowed, "0" =
-- no limit, and whether and by how many the allowance is reduced) and its keys for the shops that sign in with them
CREATE TABLE IF NOT EXISTS SHOPPINGMALL_DETAIL (
  COMPNO     VARCHAR(20)  NOT NULL,
  SHOPCD     VARCHAR(20)  NOT NULL,
  SHOPSEQ    INT          NOT NULL,
  SHOPPINGID VARCHAR(100),
  PASSWORD   VARCHAR(200),
  NICKNM1    VARCHAR(100),
  SHOPURL    VARCHAR(200),
  REGCNT     VARCHAR(10)  NOT NULL DEFAULT '0',
  EXCESSYN   CHAR(1)      NOT NULL DEFAULT 'N',
  EXCESSCNT  VARCHAR(10)  NOT NULL DEFAULT '0',
  AUTHKEY1   VARCHAR(200),
  APIKEY     VARCHAR(200),
  AUTHKEY2   VARCHAR(200),
  VENDORID   VARCHAR(100),
  PRIMARY KEY (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 부가정보: 쇼핑몰 계정별 상품등록 설정 세트, 쇼핑몰마다 한 테이블 (ShopAdditionDao). 머리 열은 모두 같고,
-- 올웨이즈만 송신이 읽는 설정 열이 더 있다.
-- 11번가 (shop0003, shop00031)
CREATE TABLE IF NOT EXISTS shop11staddidtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 인터파크 (shop0004)
CREATE TABLE IF NOT EXISTS shopinterparkaddidtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 네이버 스마트스토어 (shop0055)
CREATE TABLE IF NOT EXISTS shopaddrnaverstoredtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 옥션 (shop0067)
CREATE TABLE IF NOT EXISTS shopauctionadddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 옥션 새 버전 (shop00671)
CREATE TABLE IF NOT EXISTS shopauction2adddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 지마켓 (shop0068)
CREATE TABLE IF NOT EXISTS shopgmarketadddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 지마켓 새 버전 (shop00681)
CREATE TABLE IF NOT EXISTS shopgmarket2adddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 쿠팡 (shop0075)
CREATE TABLE IF NOT EXISTS shopcoupangaddidtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 티몬 (shop0076)
CREATE TABLE IF NOT EXISTS shoptmonaddidtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 멸치쇼핑 (shop0106)
CREATE TABLE IF NOT EXISTS shopmelchiaddidtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 카페24 (shop0110)
CREATE TABLE IF NOT EXISTS shopcafe24adddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 고도몰 (shop0211)
CREATE TABLE IF NOT EXISTS shopgodomalladddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 72시간 (shop0233)
CREATE TABLE IF NOT EXISTS shop72timeaddidtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 카카오스토어 (shop0273)
CREATE TABLE IF NOT EXISTS shopaddrkakaodtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 위마켓 (shop0287)
CREATE TABLE IF NOT EXISTS shopwemarketadddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 롯데온 (shop0372)
CREATE TABLE IF NOT EXISTS shoplotteonadddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- SSG (shop0411)
CREATE TABLE IF NOT EXISTS shopssgaddidtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 토스쇼핑 (shop9982)
CREATE TABLE IF NOT EXISTS shoptossshoppingadddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- 올웨이즈 (shop9984)
CREATE TABLE IF NOT EXISTS shopalwayzadddtl (
  SEQ      INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  INT          NOT NULL,
  SHOPID   VARCHAR(100) NOT NULL DEFAULT '',
  TITLE    VARCHAR(200) NOT NULL,
  USEYN    CHAR(1)      NOT NULL DEFAULT 'Y',
  INSERTDT VARCHAR(19),
  UPDATEDT VARCHAR(19),
  PRODNMOUTPUT           VARCHAR(20)   NOT NULL DEFAULT '',
  PRODNMADDFRONT         VARCHAR(200)  NOT NULL DEFAULT '',
  PRODNMADDBACK          VARCHAR(200)  NOT NULL DEFAULT '',
  PRODDETAILFRONT        TEXT,
  PRODDETAILBACK         TEXT,
  PRODDETAILOUTPUT       VARCHAR(1)    NOT NULL DEFAULT '0',
  SHOPCATNO              VARCHAR(20)   NOT NULL DEFAULT '',
  TEAMPURCHASEPRICEUNIT  VARCHAR(10)   NOT NULL DEFAULT 'percent',
  TEAMPURCHASEPRICE      INT           NOT NULL DEFAULT 0,
  TEAMDEALTHRESHOLD      INT           NOT NULL DEFAULT 2,
  PURCHASELIMITS         INT           NOT NULL DEFAULT 0,
  PRICEADDDELIVERYCOSTYN CHAR(1)       NOT NULL DEFAULT 'N',
  EXPPRC                 VARCHAR(10)   NOT NULL DEFAULT '9999',
  SELLERDC               DECIMAL(12,2) NOT NULL DEFAULT 0,
  DCRATE                 DECIMAL(12,2) NOT NULL DEFAULT 0,
  FLATDC                 DECIMAL(12,2) NOT NULL DEFAULT 0,
  MARGINDC               DECIMAL(12,2) NOT NULL DEFAULT 0,
  COMMDC                 DECIMAL(12,2) NOT NULL DEFAULT 0,
  SHIPPINGCOMPANY        VARCHAR(100)  NOT NULL DEFAULT '',
  SHIPPINGDAYS           VARCHAR(10)   NOT NULL DEFAULT '',
  SHIPPINGFEEINFO        VARCHAR(1000) NOT NULL DEFAULT '',
  RETURNFEE              INT           NOT NULL DEFAULT 0,
  RETURNFEEINFO          VARCHAR(1000) NOT NULL DEFAULT '',
  CHANGESIZE             CHAR(1)       NOT NULL DEFAULT 'N',
  CHANGESIZEX            VARCHAR(10)   NOT NULL DEFAULT '',
  CHANGESIZEY            VARCHAR(10)   NOT NULL DEFAULT '',
  CHANGESIZEW            VARCHAR(10)   NOT NULL DEFAULT '',
  CHANGESIZEH            VARCHAR(10)   NOT NULL DEFAULT '',
  ANGLE                  VARCHAR(10)   NOT NULL DEFAULT '',
  SCALEPERCENT           VARCHAR(10)   NOT NULL DEFAULT '',
  IMGTHREEONFOUR         CHAR(1)       NOT NULL DEFAULT 'N',
  MIRRORIMGYN            CHAR(1)       NOT NULL DEFAULT 'N',
  IMAGERESIZE            VARCHAR(10)   NOT NULL DEFAULT '',
  KEY IX_ADDI_SHOP (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- ---- the product data layer (상품관리) ----

-- the company's products (one row per company and own goods code; 상품수신 stores them). Columns are
-- text as the receive screen writes them; prices and counts are compared as numbers.
CREATE TABLE IF NOT EXISTS PRODUCT_INFO (
  PRODSEQ              INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO               VARCHAR(20)  NOT NULL,
  COMPAYNY_GOODS_CD    VARCHAR(100) NOT NULL,
  DOMECD               VARCHAR(100),
  PARTNER_ID           VARCHAR(100),
  GOODS_NM             VARCHAR(500),
  GOODS_KEYWORD        TEXT,
  GOODS_SEARCH         TEXT,
  GOODS_GUBUN          VARCHAR(200),
  MODEL_NM             VARCHAR(200),
  BRAND_NM             VARCHAR(200),
  MAKER                VARCHAR(200),
  ORIGIN               VARCHAR(200),
  CLASS_CD1            VARCHAR(20),
  CLASS_CD2            VARCHAR(20),
  CLASS_CD3            VARCHAR(20),
  CLASS_CD4            VARCHAR(20),
  GMCATEGNM            VARCHAR(500),
  SHOP_CID_INFO        TEXT,
  STATUS               VARCHAR(10),
  TAX_YN               VARCHAR(10),
  DELV_TYPE            VARCHAR(10),
  ISLIMIT              VARCHAR(10),
  IS_OVERSEAS          VARCHAR(10),
  ADULT                VARCHAR(10),
  ISRETURN             VARCHAR(10),
  ITYPE                VARCHAR(10),
  DELV_COST            VARCHAR(20),
  DELV_QTY             VARCHAR(20),
  DELV_R_COST          VARCHAR(20),
  GOODS_COST           VARCHAR(20),
  GOODS_PRICE          VARCHAR(20),
  MARKET_PRICE         VARCHAR(20),
  GOODS_CONSUMER_PRICE VARCHAR(20),
  LIMIT_PRICE          VARCHAR(20),
  DESCRITION           VARCHAR(20),
  IMG_PATH             TEXT,
  IMG_PATH1            TEXT,
  IMG_PATH2            TEXT,
  IMG_PATH3            TEXT,
  IMG_PATH4            TEXT,
  IMG_PATH5            TEXT,
  IMG_PATH6            TEXT,
  IMG_PATH7            TEXT,
  IMG_PATH8            TEXT,
  IMG_PATH9            TEXT,
  IMG_PATH22           VARCHAR(100),
  GOODS_REMARKS        MEDIUMTEXT,
  SELECT_OPTION        TEXT,
  TEXT_OPTION          TEXT,
  CHAR_1_NM            VARCHAR(100),
  CHAR_2_NM            VARCHAR(100),
  NOTICE               VARCHAR(500),
  PACK_CODE_STR        VARCHAR(100),
  CERT_TYPE            VARCHAR(200),
  CERT                 VARCHAR(200),
  CERTNO               VARCHAR(200),
  PROP1_CD             VARCHAR(20),
  PROP_VAL1            TEXT,
  PROP_VAL2            TEXT,
  PROP_VAL3            TEXT,
  PROP_VAL4            TEXT,
  PROP_VAL5            TEXT,
  PROP_VAL6            TEXT,
  PROP_VAL7            TEXT,
  PROP_VAL8            TEXT,
  PROP_VAL9            TEXT,
  PROP_VAL10           TEXT,
  PROP_VAL11           TEXT,
  PROP_VAL12           TEXT,
  PROP_VAL13           TEXT,
  PROP_VAL14           TEXT,
  PROP_VAL15           TEXT,
  PROP_VAL16           TEXT,
  PROP_VAL17           TEXT,
  PROP_VAL18           TEXT,
  PROP_VAL19           TEXT,
  PROP_VAL20           TEXT,
  PROP_VAL21           TEXT,
  PROP_VAL22           TEXT,
  MODIFYID             VARCHAR(50),
  INSERTDT             VARCHAR(19),
  MODIFYDT             VARCHAR(19),
  UNIQUE KEY UX_PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD)
) DEFAULT CHARSET = utf8mb4;

-- a product on one shop account: its product number there, send status (9000 전송대기 … 8000 판매중),
-- the additional-info set it was sent with, sale end, what was changed, whether it was sent with
-- thumbnail edits
CREATE TABLE IF NOT EXISTS PRODUCT_SHOP (
  SENDSEQ           INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO            VARCHAR(20)  NOT NULL,
  PRODSEQ           INT          NOT NULL,
  SHOPCD            VARCHAR(20)  NOT NULL,
  SHOPSEQ           INT          NOT NULL,
  SHOPPRODNO        VARCHAR(100) NOT NULL DEFAULT '',
  SHOPSENDSTATUS    INT          NOT NULL DEFAULT 9000,
  SEQ               VARCHAR(20)  NOT NULL DEFAULT '',
  INSERTDT          VARCHAR(19),
  MODIFYDT          VARCHAR(19),
  SALEENDDT         VARCHAR(19),
  SHOPMODIFYCONTENT VARCHAR(1000),
  THUMBNAILYN       CHAR(1)      NOT NULL DEFAULT 'N',
  UNIQUE KEY UX_PRODUCT_SHOP (COMPNO, PRODSEQ, SHOPCD, SHOPSEQ),
  KEY IX_PRODUCT_SHOP_ACCOUNT (COMPNO, SHOPCD, SHOPSEQ, SHOPSENDSTATUS)
) DEFAULT CHARSET = utf8mb4;

-- the shops' own category lists (level codes and names), as the category commands collect them
CREATE TABLE IF NOT EXISTS SHOPCATEGORY (
  SHOPCD   VARCHAR(20)  NOT NULL,
  CATLRGCD VARCHAR(50)  NOT NULL DEFAULT '',
  CATLRGNM VARCHAR(200),
  CATMIDCD VARCHAR(50)  NOT NULL DEFAULT '',
  CATMIDNM VARCHAR(200),
  CATSMACD VARCHAR(50)  NOT NULL DEFAULT '',
  CATSMANM VARCHAR(200),
  CATDTLCD VARCHAR(50)  NOT NULL DEFAULT '',
  CATDTLNM VARCHAR(200),
  PRIMARY KEY (SHOPCD, CATLRGCD, CATMIDCD, CATSMACD, CATDTLCD)
) DEFAULT CHARSET = utf8mb4;

-- ---- 환경설정 (ShoppingMallManager) ----

-- the company's settings (one row per company)
CREATE TABLE IF NOT EXISTS SYSTEMCONF (
  COMPNO           VARCHAR(20)  NOT NULL PRIMARY KEY,
  SUGGPROCNT       VARCHAR(5),
  AUTOSTAT         INT          NOT NULL DEFAULT 0,
  DISPLAYHOME      CHAR(1),
  STARTMENU        VARCHAR(20),
  Y_STARTMENU      VARCHAR(20),
  SLACKYN          CHAR(1),
  SLACKKEY         VARCHAR(200),
  SLACKID          VARCHAR(200),
  ORDPERIOD        VARCHAR(5),
  ORDSTATUS        VARCHAR(10),
  ORDIMPTPER       VARCHAR(5),
  DELIVERYNM       VARCHAR(100),
  DELIVERYCOST     VARCHAR(20),
  PRODMNG          VARCHAR(5),
  OUTOFPRODINFO    CHAR(1),
  EXCEPKEYWDYN     CHAR(1),
  EXCEPKEYWD       VARCHAR(1000),
  PRODNM_LENMNGYN  CHAR(1),
  ENDDATE          VARCHAR(5),
  PRODSEARCHYN     CHAR(1),
  PRODSEARCHYN2    CHAR(1),
  PRODDUP1         CHAR(1),
  PRODDUP2         CHAR(1),
  PRODDUP3         CHAR(1),
  PRODCPYYN        CHAR(1),
  PRODCPY_LOC      VARCHAR(10),
  URL_PRODRECV     VARCHAR(300),
  SECONDAUTH11STYN CHAR(1),
  STSCPERIOD       VARCHAR(5),
  SAVEPRODUCTLOGYN CHAR(1),
  SELFCHANGEYN     CHAR(1),
  SELFMOD_NO       VARCHAR(50)
) DEFAULT CHARSET = utf8mb4;

-- the couriers of each shop: the shop's courier code, name, use flag and sort order, and the shop's own courier
-- id for the shops that ship by it (올웨이즈 _id)
CREATE TABLE IF NOT EXISTS SHOPDELIVERY (
  SHOPCD  VARCHAR(20)  NOT NULL,
  DLVID   VARCHAR(20)  NOT NULL,
  DIVNM   VARCHAR(100),
  USEYN   CHAR(1)      NOT NULL DEFAULT 'Y',
  EXPSEQ  INT          NOT NULL DEFAULT 0,
  DS_CODE VARCHAR(100),
  PRIMARY KEY (SHOPCD, DLVID)
) DEFAULT CHARSET = utf8mb4;

-- 폴더별 상품 구성: folder name -> own goods code
CREATE TABLE IF NOT EXISTS SHOPPRODFOLDER (
  SEQ              INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO           VARCHAR(20)  NOT NULL,
  FOLDER           VARCHAR(200),
  COMPANY_GOODS_CD VARCHAR(100),
  KEY IX_SHOPPRODFOLDER_COMPNO (COMPNO)
) DEFAULT CHARSET = utf8mb4;

-- 네이버 카테고리 API keys
CREATE TABLE IF NOT EXISTS NAVERCATEAPIINFO (
  SEQ          INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO       VARCHAR(20)  NOT NULL,
  CLIENTID     VARCHAR(200),
  CLIENTSECRET VARCHAR(200),
  KEY IX_NAVERCATEAPIINFO_COMPNO (COMPNO)
) DEFAULT CHARSET = utf8mb4;

-- 이미지 처리 API: Cloudinary accounts, used up to USE_LIMIT percent
CREATE TABLE IF NOT EXISTS CLOUDINARYAPIINFO (
  COMPNO    VARCHAR(20)  NOT NULL,
  SEQ       INT          NOT NULL,
  CLOUDNAME VARCHAR(100),
  APIKEY    VARCHAR(200),
  APISECRET VARCHAR(200),
  USE_LIMIT INT          NOT NULL DEFAULT 0,
  USE_YN    CHAR(1)      NOT NULL DEFAULT 'Y',
  PRIMARY KEY (COMPNO, SEQ)
) DEFAULT CHARSET = utf8mb4;

-- 이미지 서버 (EasyCloud: FTP upload + HTTP serving under the same host name CLOUDNAME): bytes uploaded in
-- the month USEMONTH (yyyy-MM), the traffic last measured and its limit; USE_YN 'N' once the traffic
-- reaches the limit
CREATE TABLE IF NOT EXISTS EASYCLOUDINFO (
  COMPNO    VARCHAR(20)  NOT NULL,
  SEQ       INT          NOT NULL,
  CLOUDNAME VARCHAR(255) NOT NULL,
  USEDBYTES BIGINT       NOT NULL DEFAULT 0,
  USEMONTH  CHAR(7),
  TRAFFIC   VARCHAR(40)  NOT NULL DEFAULT '0',
  USE_LIMIT INT          NOT NULL DEFAULT 0,
  USE_YN    CHAR(1)      NOT NULL DEFAULT 'Y',
  PRIMARY KEY (COMPNO, SEQ)
) DEFAULT CHARSET = utf8mb4;

-- the shop codes the program's code uses, with the names its comments give them (DOMEYN 'Y': a wholesale site),
-- and the seller / wholesale sites' addresses, for the accounts that name none of their own (the quick-login
-- combos open the site's sign-in page in Chromium)
INSERT IGNORE INTO SHOPPINGMALL (SHOPCD, SHOPNM, DOMEYN, URL) VALUES
  ('shop0003', '11번가', 'N', NULL), ('shop0004', '인터파크', 'N', 'https://seller.buyzle.co.kr'),
  ('shop0055', '네이버스토어', 'N', 'https://sell.smartstore.naver.com'), ('shop0067', '옥션', 'N', 'https://www.esmplus.com'),
  ('shop00671', '옥션(ESM 2.0)', 'N', 'https://www.esmplus.com'), ('shop0068', '지마켓', 'N', 'https://www.esmplus.com'),
  ('shop00681', '지마켓(ESM 2.0)', 'N', 'https://www.esmplus.com'), ('shop0075', '쿠팡', 'N', 'https://wing.coupang.com'),
  ('shop0076', '티몬', 'N', NULL), ('shop0106', '멸치쇼핑', 'N', NULL), ('shop0110', 'cafe24', 'N', NULL),
  ('shop0119', '오너클랜(공급사)', 'N', 'https://ownerclan.com/vender/login.php'), ('shop0211', 'godomall', 'N', NULL),
  ('shop0233', '72시간', 'N', NULL), ('shop0273', '카카오스토어', 'N', NULL), ('shop0287', '위메프', 'N', NULL),
  ('shop0372', '롯데온', 'N', NULL), ('shop0411', 'SSG닷컴', 'N', NULL), ('shop9982', '토스쇼핑', 'N', 'https://shopping-seller.toss.im'),
  ('shop9984', '올웨이즈', 'N', 'https://alwayz-seller.ilevit.com'),
  ('shop0000', NULL, 'Y', NULL), ('shop0120', '오너클랜', 'Y', 'https://ownerclan.com'), ('shop0203', 'Domechanggo', 'Y', NULL),
  ('shop0283', 'Domesin', 'Y', 'http://data.domesin.com'), ('shop0284', 'Domesin2', 'Y', NULL), ('shop0286', 'FunN', 'Y', NULL),
  ('shop0316', 'Tobizon', 'Y', NULL), ('shop0319', 'Domeggook', 'Y', 'https://domeggook.com'), ('shop5001', 'Hubseller', 'Y', NULL),
  ('shop7777', '셀러몰', 'Y', NULL), ('shop9985', 'Domaemart', 'Y', NULL), ('shop9986', 'RoomNOffice', 'Y', NULL),
  ('shop9987', 'Onnme', 'Y', NULL), ('shop9989', 'Sellerfriend', 'Y', NULL), ('shop9990', 'Feelwoo', 'Y', NULL), ('shop9991', NULL, 'Y', NULL),
  ('shop9992', 'W트레이딩', 'Y', NULL), ('shop9994', 'ThreeMro', 'Y', NULL), ('shop9995', 'Zentrade', 'Y', 'https://www.zentrade.co.kr'),
  ('shop9996', 'OnChannel', 'Y', NULL);

-- the couriers the code names (Excel form samples), under shop0003, whose list the settings screen offers, and
-- those of the shops the order screen works with (올웨이즈 also its courier _id)
INSERT IGNORE INTO SHOPDELIVERY (SHOPCD, DLVID, DIVNM, USEYN, EXPSEQ, DS_CODE) VALUES
  ('shop0003', 'CJ', 'CJ택배', 'Y', 1, NULL), ('shop0003', 'LOTTE', '롯데택배', 'Y', 2, NULL), ('shop0003', 'HANJIN', '한진택배', 'Y', 3, NULL),
  ('shop0004', '169178', 'CJ대한통운', 'Y', 1, NULL), ('shop0004', '169198', '롯데택배', 'Y', 2, NULL),
  ('shop0004', '169187', '한진택배', 'Y', 3, NULL),
  ('shop0119', '04', 'CJ대한통운', 'Y', 1, NULL), ('shop0119', '08', '롯데택배', 'Y', 2, NULL), ('shop0119', '05', '한진택배', 'Y', 3, NULL),
  ('shop9982', 'CJ', 'CJ대한통운', 'Y', 1, NULL), ('shop9982', 'LOTTE', '롯데택배', 'Y', 2, NULL), ('shop9982', 'HANJIN', '한진택배', 'Y', 3, NULL),
  ('shop9984', 'CJGLS', 'CJ대한통운', 'Y', 1, '5f8d0d55b54764421b7156c1'), ('shop9984', 'LOTTE', '롯데택배', 'Y', 2, '5f8d0d55b54764421b7156c2'),
  ('shop9984', 'HANJIN', '한진택배', 'Y', 3, '5f8d0d55b54764421b7156c3');

-- ---- 상품수신 (product receive) ----

-- the wholesale sites: the data-set name the product-receive server knows each by, the product page
-- ({id} = product id) and whether products can be received (PRODREGIS) / changes fetched (PRODMODIFY)
CREATE TABLE IF NOT EXISTS DOMEMALL (
  SHOPCD      VARCHAR(20)  NOT NULL PRIMARY KEY,
  TABLENM     VARCHAR(50),
  PRODUCT_URL VARCHAR(300),
  PRODREGIS   CHAR(1)      NOT NULL DEFAULT 'N',
  PRODMODIFY  CHAR(1)      NOT NULL DEFAULT 'N',
  SORTNO      INT          NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

-- automatic product reception per wholesale site
CREATE TABLE IF NOT EXISTS PRODUCT_RECEPTION_SCHEDULE (
  COMPNO   VARCHAR(20) NOT NULL,
  SHOPCD   VARCHAR(20) NOT NULL,
  USE_YN   CHAR(1),
  RUN_TIME VARCHAR(5),
  PRIMARY KEY (COMPNO, SHOPCD)
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO DOMEMALL (SHOPCD, TABLENM, PRODUCT_URL, PRODREGIS, PRODMODIFY, SORTNO) VALUES
  ('shop0283', 'domesin', 'http://www.domesin.com/goods/view.php?icode={id}', 'Y', 'Y', 1),
  ('shop0120', 'ownerclan', 'https://ownerclan.com/V2/product/view.php?selfcode={id}', 'Y', 'Y', 2),
  ('shop9992', 'wtrading', '', 'Y', 'Y', 3),
  ('shop7777', 'sellmall', 'http://www.sellmall.example/goods/{id}', 'Y', 'Y', 4),
  ('shop9996', 'onchannel', '', 'N', 'Y', 5),
  ('shop0286', 'funn', '', 'Y', 'Y', 6),
  ('shop0203', 'domechanggo', '', 'Y', 'Y', 7),
  ('shop5001', 'hubseller', '', 'Y', 'Y', 8),
  ('shop0316', 'tobizon', '', 'Y', 'Y', 9),
  ('shop0284', 'domesin2', '', 'Y', 'N', 10),
  ('shop0319', 'domeggook', '', 'Y', 'Y', 11),
  ('shop9994', 'threemro', '', 'Y', 'Y', 12),
  ('shop9995', 'zentrade', '', 'Y', 'Y', 13);

-- ---- 주문연동 (orders) ----

-- the orders collected from the shops (ShopOrderDao): one row per shop, account, order, order item, product,
-- option and claim copy (ORDKEY, a hash of these); CLMYN 'Y' marks the claim copy the Ownerclan sync adds.
-- MALL_ORDER_ID (토스 orderProductId) and MALL_EXP_CD (바이즐 optParentSeq) are read back by confirm and ship.
CREATE TABLE IF NOT EXISTS SHOPORDERMST (
  SEQ                  BIGINT        NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO               VARCHAR(20)   NOT NULL,
  ORDKEY               CHAR(40)      NOT NULL,
  SHOPID               VARCHAR(20),
  SHOPSEQ              VARCHAR(10),
  SHOP_USERID          VARCHAR(100),
  ORDER_ID             VARCHAR(100),
  MALL_ORDER_ID        VARCHAR(100),
  LABEL                VARCHAR(100),
  ORDER_DATE           VARCHAR(30),
  PAY_DATE             VARCHAR(30),
  REG_DATE             VARCHAR(19),
  ORDER_STATUS         VARCHAR(10),
  CLMYN                CHAR(1)       NOT NULL DEFAULT 'N',
  RESULT_CODE          VARCHAR(10),
  RESULT_TEXT          VARCHAR(1000),
  MALL_PRODUCT_ID      VARCHAR(100),
  COMPAYNY_GOODS_CD    VARCHAR(100),
  PRODUCT_ID           VARCHAR(100),
  P_PRODUCT_NAME       VARCHAR(500),
  PRODUCT_NAME         VARCHAR(500),
  P_SKU_VALUE          VARCHAR(500),
  P_SKU_VALUE2         VARCHAR(500),
  SKU_VALUE            VARCHAR(500),
  COPY_IDX             VARCHAR(100),
  MALL_EXP_CD          VARCHAR(100),
  DELV_MSG             VARCHAR(500),
  DELIVERY_ID          VARCHAR(50),
  DELIVERYNAME         VARCHAR(100),
  INVOICE_NO           VARCHAR(100),
  DELIVERY_METHOD_STR2 VARCHAR(50),
  DELV_COST            VARCHAR(20),
  WON_COST             VARCHAR(20),
  MALL_WON_COST        VARCHAR(20),
  SALE_COST            VARCHAR(20),
  SALE_CNT             VARCHAR(10),
  TOTAL_COST           VARCHAR(20),
  PAY_COST             VARCHAR(20),
  BOX_EA               VARCHAR(10),
  USER_ID              VARCHAR(100),
  USER_NAME            VARCHAR(100),
  USER_TEL             VARCHAR(50),
  USER_CEL             VARCHAR(50),
  USER_EMAIL           VARCHAR(200),
  RECEIVE_NAME         VARCHAR(100),
  RECEIVE_TEL          VARCHAR(50),
  RECEIVE_CEL          VARCHAR(50),
  RECEIVE_EMAIL        VARCHAR(200),
  RECEIVE_ZIPCODE      VARCHAR(20),
  RECEIVE_ADDR         VARCHAR(500),
  MALL_FEE             VARCHAR(20),
  SUPPLY_COST          VARCHAR(20),
  CLAIM_REASON         VARCHAR(1000),
  CLAIM_REG_DATE       VARCHAR(30),
  DOSINSTATUS          VARCHAR(20),
  DS_ORDER_STATUS      VARCHAR(10),
  DOSINORDER_CODE      VARCHAR(100),
  UNIQUE KEY UX_SHOPORDERMST_KEY (COMPNO, ORDKEY),
  KEY IX_SHOPORDERMST_ORDER (COMPNO, ORDER_ID),
  KEY IX_SHOPORDERMST_DATE (COMPNO, ORDER_DATE)
) DEFAULT CHARSET = utf8mb4;

-- the order-export Excel forms (엑셀양식설정) of a company, and their columns in order: the header text, the
-- order fields written in the column (several joined with the form's separators 구분자1-4 in turn) and a fixed
-- text for a column without fields
CREATE TABLE IF NOT EXISTS USEREXCELFORM (
  SEQ            INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO         VARCHAR(20)  NOT NULL,
  NAME           VARCHAR(100) NOT NULL,
  USEYN          CHAR(1)      NOT NULL DEFAULT 'Y',
  TOP_INSERT_ROW INT          NOT NULL DEFAULT 0,
  GUBUN1         VARCHAR(10)  NOT NULL DEFAULT '',
  GUBUN2         VARCHAR(10)  NOT NULL DEFAULT '',
  GUBUN3         VARCHAR(10)  NOT NULL DEFAULT '',
  GUBUN4         VARCHAR(10)  NOT NULL DEFAULT '',
  CREATEDT       VARCHAR(19),
  CREATEUSER     VARCHAR(50),
  MODIFYDT       VARCHAR(19),
  MODIFYUSER     VARCHAR(50),
  KEY IX_USEREXCELFORM_COMPNO (COMPNO)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS USEREXCELFORMDTL (
  FORMSEQ  INT          NOT NULL,
  COLNO    INT          NOT NULL,
  HEADER   VARCHAR(100) NOT NULL DEFAULT '',
  FIELDS   VARCHAR(500) NOT NULL DEFAULT '',
  FIXVALUE VARCHAR(200) NOT NULL DEFAULT '',
  PRIMARY KEY (FORMSEQ, COLNO)
) DEFAULT CHARSET = utf8mb4;

-- ---- the product scheduler (상품관리, Product11stManager) ----

-- the product scheduler's site settings: per job (1 = product registration), shop and account, how
-- many old products to delete (excluding the last EXCLUDE_DATE days), the registration options
-- ("Y,N,Y": keyword after the name, shuffled name, name in the description), the additional-info set
-- (-1 none), how many to register from the saved search condition, the work order and whether in use
CREATE TABLE IF NOT EXISTS SCHEDUSITE (
  SET_SEQ           INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO            VARCHAR(20)  NOT NULL,
  JOBCD             INT          NOT NULL DEFAULT 1,
  SHOPCD            VARCHAR(20)  NOT NULL,
  SHOPSEQ           INT          NOT NULL,
  PRODQTY           INT          NOT NULL DEFAULT 0,
  WORKSEQ           INT          NOT NULL DEFAULT 1,
  EXCLUDE_DATE      VARCHAR(5),
  REG_TARGET        VARCHAR(20),
  ADDITION_SEQ      INT          NOT NULL DEFAULT -1,
  REGQTY            INT          NOT NULL DEFAULT 0,
  SEARCH_OPTION_SEQ INT          NOT NULL DEFAULT 0,
  USEYN             INT          NOT NULL DEFAULT 1,
  INSERTDT          VARCHAR(19),
  MODIFYDT          VARCHAR(19),
  UNIQUE KEY UX_SCHEDUSITE (COMPNO, JOBCD, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- the search conditions saved from the product screen (검색조건 저장) as the scheduler's registration targets
CREATE TABLE IF NOT EXISTS SCH_SEARCH_OPTION (
  SEARCH_OPTION_SEQ INT           NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO            VARCHAR(20)   NOT NULL,
  OPTION_NAME       VARCHAR(100),
  SHOPCD            VARCHAR(20),
  SHOPSEQ           INT           NOT NULL DEFAULT 0,
  SHOPID            VARCHAR(100),
  SHOPSENDSTATUS    INT           NOT NULL DEFAULT 0,
  CATEGORY          VARCHAR(50),
  DOMEMALL          VARCHAR(20),
  FOLDER            VARCHAR(200),
  DATE_FROM         VARCHAR(19),
  DATE_TO           VARCHAR(19),
  SEARCH_GUBUN      VARCHAR(50),
  SEARCH_TEXT       TEXT,
  INSERTDT          VARCHAR(19),
  KEY IX_SCH_SEARCH_OPTION_COMPNO (COMPNO, SHOPCD)
) DEFAULT CHARSET = utf8mb4;

-- ---- questions (문의연동) ----

-- the questions collected from the shops, one per company, shop, account and shop question id; times are
-- yyyyMMddHHmmss. QNASTAT 100 new, 101 answer written (not sent yet), 103 answered on the shop.
CREATE TABLE IF NOT EXISTS SHOPQUESTION (
  COMPNO   VARCHAR(20)  NOT NULL,
  SHOPCD   VARCHAR(20)  NOT NULL,
  SHOPSEQ  VARCHAR(10)  NOT NULL,
  QNASEQ   VARCHAR(100) NOT NULL,
  SHOPID   VARCHAR(100),
  STAT     VARCHAR(20),
  QGUBUN   VARCHAR(100),
  SUBJECT  VARCHAR(500),
  QUESTS   TEXT,
  MPRODID  VARCHAR(100),
  PRODNM   VARCHAR(500),
  ORDID    VARCHAR(100),
  INSNM    VARCHAR(100),
  INSDM    VARCHAR(14),
  REGDM    VARCHAR(14),
  QNASTAT  VARCHAR(3)   NOT NULL DEFAULT '100',
  ANSTITLE VARCHAR(200),
  ANSWS    TEXT,
  SENDDT   VARCHAR(14),
  PRIMARY KEY (COMPNO, SHOPCD, SHOPSEQ, QNASEQ),
  KEY IX_SHOPQUESTION_INSDM (COMPNO, INSDM)
) DEFAULT CHARSET = utf8mb4;

-- answer templates per shop: a new question whose subject or text contains the keyword gets the answer
-- (the first template in SEQ order wins)
CREATE TABLE IF NOT EXISTS SHOPQNATEMPLATE (
  SEQ            INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  COMPNO         VARCHAR(20)  NOT NULL,
  SHOPCD         VARCHAR(20)  NOT NULL,
  MAPPINGKEYWORD VARCHAR(100) NOT NULL,
  TEMPTITLE      VARCHAR(200) NOT NULL,
  TEMPANSWS      TEXT         NOT NULL,
  KEY IX_SHOPQNATEMPLATE (COMPNO, SHOPCD)
) DEFAULT CHARSET = utf8mb4;

-- the company's question schedule (JobQuestion): day-of-week mode (TYPECHK 'B', run at EXETIME) or cycle
-- mode ('C', CYCLEINFO "minutes,collect,urgent,write,send"), the stage flags JOBEXE<stage><day>, the
-- collection window in days and the MAC address of the PC that runs it; its accounts in QNASCHEDULESHOP
CREATE TABLE IF NOT EXISTS QNASCHEDULE (
  COMPNO    VARCHAR(20)  NOT NULL PRIMARY KEY,
  USEYN     CHAR(1)      NOT NULL DEFAULT 'N',
  TYPECHK   CHAR(1)      NOT NULL DEFAULT 'B',
  EXETIME   VARCHAR(100) NOT NULL DEFAULT '',
  CYCLEINFO VARCHAR(50)  NOT NULL DEFAULT '',
  PERIOD    VARCHAR(3)   NOT NULL DEFAULT '7',
  EXEC_KEY  VARCHAR(20)  NOT NULL DEFAULT '',
  JOBEXE11 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE12 CHAR(1) NOT NULL DEFAULT 'N',
  JOBEXE13 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE14 CHAR(1) NOT NULL DEFAULT 'N',
  JOBEXE21 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE22 CHAR(1) NOT NULL DEFAULT 'N',
  JOBEXE23 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE24 CHAR(1) NOT NULL DEFAULT 'N',
  JOBEXE31 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE32 CHAR(1) NOT NULL DEFAULT 'N',
  JOBEXE33 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE34 CHAR(1) NOT NULL DEFAULT 'N',
  JOBEXE41 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE42 CHAR(1) NOT NULL DEFAULT 'N',
  JOBEXE43 CHAR(1) NOT NULL DEFAULT 'N', JOBEXE44 CHAR(1) NOT NULL DEFAULT 'N'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS QNASCHEDULESHOP (
  COMPNO  VARCHAR(20) NOT NULL,
  SHOPCD  VARCHAR(20) NOT NULL,
  SHOPSEQ VARCHAR(10) NOT NULL,
  PRIMARY KEY (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- ---- 도매몰 보내기 (orders passed to the wholesale sites) ----

-- which wholesale account (site, account number, login id) places the orders of which shop account
CREATE TABLE IF NOT EXISTS SHOPMALLMAPPING (
  COMPNO     VARCHAR(20)  NOT NULL,
  DOMECD     VARCHAR(20)  NOT NULL,
  DOMESEQ    INT          NOT NULL,
  DOMEID     VARCHAR(100) NOT NULL,
  SHOPCD     VARCHAR(20)  NOT NULL,
  SHOPSEQ    INT          NOT NULL,
  SHOPUSERID VARCHAR(100) NOT NULL,
  PRIMARY KEY (COMPNO, DOMECD, DOMESEQ, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- the item codes that are an Ownerclan account's own items (its orders are placed with that account)
CREATE TABLE IF NOT EXISTS OWNERCLANMYITEM (
  COMPNO     VARCHAR(20)  NOT NULL,
  SHOPCD     VARCHAR(20)  NOT NULL,
  SHOPSEQ    INT          NOT NULL,
  SHOPPINGID VARCHAR(100) NOT NULL,
  ITEMCODE   VARCHAR(100) NOT NULL,
  PRIMARY KEY (COMPNO, SHOPCD, SHOPSEQ, ITEMCODE)
) DEFAULT CHARSET = utf8mb4;

-- a wholesale site's category path ("A>B>C") and the eSellers category code it matches
CREATE TABLE IF NOT EXISTS CATEGORYMATCH (
  FULLNAME VARCHAR(300) NOT NULL PRIMARY KEY,
  ESCODE   VARCHAR(50)
) DEFAULT CHARSET = utf8mb4;
