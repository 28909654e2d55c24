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

-- the shops and wholesale sites the program works with
CREATE TABLE IF NOT EXISTS SHOPPINGMALL (
  SHOPCD  VARCHAR(20)  NOT NULL PRIMARY KEY,
  SHOPNM  VARCHAR(100),
  DOMEYN  CHAR(1)      NOT NULL DEFAULT 'N',
  URL     VARCHAR(200)
) DEFAULT CHARSET = utf8mb4;

-- the company's accounts on them
CREATE TABLE IF NOT EXISTS SHOPPINGMALL_DETAIL (
  COMPNO     VARCHAR(20)  NOT NULL,
  SHOPCD     VARCHAR(20)  NOT NULL,
  SHOPSEQ    INT          NOT NULL,
  SHOPPINGID VARCHAR(100),
  PASSWORD   VARCHAR(200),
  NICKNM1    VARCHAR(100),
  SHOPURL    VARCHAR(200),
  PRIMARY KEY (COMPNO, SHOPCD, SHOPSEQ)
) DEFAULT CHARSET = utf8mb4;

-- ---- step 5 (product receive) ----

-- the company's settings (셀러우선 items, default return delivery cost, product-code copy, product-receive server)
CREATE TABLE IF NOT EXISTS SYSTEM_CONF (
  COMPNO       VARCHAR(20)  NOT NULL PRIMARY KEY,
  SELFMOD_NO   VARCHAR(40),
  DELIVERYCOST VARCHAR(20),
  PRODCPYYN    CHAR(1),
  URL_PRODRECV VARCHAR(200)
) DEFAULT CHARSET = utf8mb4;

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

-- the company's products, as received from the wholesale sites (one row per product code)
CREATE TABLE IF NOT EXISTS PRODUCT_INFO (
  COMPNO               VARCHAR(20)  NOT NULL,
  COMPAYNY_GOODS_CD    VARCHAR(100) NOT NULL,
  DOMECD               VARCHAR(20),
  PARTNER_ID           VARCHAR(100),
  GOODS_NM             VARCHAR(500),
  GOODS_KEYWORD        VARCHAR(1000),
  GOODS_SEARCH         VARCHAR(1000),
  BRAND_NM             VARCHAR(200),
  MAKER                VARCHAR(200),
  ORIGIN               VARCHAR(100),
  CLASS_CD1            VARCHAR(50),
  CLASS_CD2            VARCHAR(50),
  CLASS_CD3            VARCHAR(50),
  CLASS_CD4            VARCHAR(50),
  GMCATEGNM            VARCHAR(500),
  SHOP_CID_INFO        TEXT,
  STATUS               VARCHAR(2),
  TAX_YN               CHAR(1),
  DELV_TYPE            VARCHAR(2),
  DELV_COST            VARCHAR(20),
  DELV_QTY             VARCHAR(20),
  DELV_R_COST          VARCHAR(20),
  GOODS_COST           VARCHAR(20),
  GOODS_CONSUMER_PRICE VARCHAR(20),
  ISLIMIT              VARCHAR(2),
  LIMIT_PRICE          VARCHAR(20),
  IS_OVERSEAS          VARCHAR(2),
  ADULT                VARCHAR(2),
  ISRETURN             VARCHAR(2),
  ITYPE                VARCHAR(2),
  IMG_PATH             VARCHAR(1000),
  IMG_PATH1            VARCHAR(1000),
  IMG_PATH2            VARCHAR(1000),
  IMG_PATH3            VARCHAR(1000),
  IMG_PATH4            VARCHAR(1000),
  IMG_PATH5            VARCHAR(1000),
  IMG_PATH6            VARCHAR(1000),
  IMG_PATH7            VARCHAR(1000),
  IMG_PATH8            VARCHAR(1000),
  IMG_PATH9            VARCHAR(1000),
  GOODS_REMARKS        MEDIUMTEXT,
  SELECT_OPTION        TEXT,
  TEXT_OPTION          TEXT,
  CERT_TYPE            VARCHAR(2),
  CERT                 VARCHAR(200),
  CERTNO               VARCHAR(200),
  PROP1_CD             VARCHAR(10),
  PROP_VAL1 VARCHAR(500), PROP_VAL2 VARCHAR(500), PROP_VAL3 VARCHAR(500), PROP_VAL4 VARCHAR(500),
  PROP_VAL5 VARCHAR(500), PROP_VAL6 VARCHAR(500), PROP_VAL7 VARCHAR(500), PROP_VAL8 VARCHAR(500),
  PROP_VAL9 VARCHAR(500), PROP_VAL10 VARCHAR(500), PROP_VAL11 VARCHAR(500), PROP_VAL12 VARCHAR(500),
  PROP_VAL13 VARCHAR(500), PROP_VAL14 VARCHAR(500), PROP_VAL15 VARCHAR(500), PROP_VAL16 VARCHAR(500),
  PROP_VAL17 VARCHAR(500), PROP_VAL18 VARCHAR(500), PROP_VAL19 VARCHAR(500), PROP_VAL20 VARCHAR(500),
  PROP_VAL21 VARCHAR(500), PROP_VAL22 VARCHAR(500),
  MODIFYID             VARCHAR(30),
  INSERTDT             VARCHAR(19),
  MODIFYDT             VARCHAR(19),
  PRIMARY KEY (COMPNO, COMPAYNY_GOODS_CD)
) DEFAULT CHARSET = utf8mb4;

-- automatic product reception per wholesale site
CREATE TABLE IF NOT EXISTS PRODUCT_RECEPTION_SCHEDULE (
  COMPNO   VARCHAR(20) NOT NULL,
  SHOPCD   VARCHAR(20) NOT NULL,
  USE_YN   CHAR(1),
  RUN_TIME VARCHAR(5),
  PRIMARY KEY (COMPNO, SHOPCD)
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO SHOPPINGMALL (SHOPCD, SHOPNM, DOMEYN) VALUES
  ('shop0283', '도매의신', 'Y'),
  ('shop0120', '오너클랜', 'Y'),
  ('shop9992', 'W트레이딩', 'Y'),
  ('shop9996', '온채널', 'Y'),
  ('shop7777', '셀러몰', 'Y');

INSERT IGNORE INTO DOMEMALL (SHOPCD, TABLENM, PRODUCT_URL, PRODREGIS, PRODMODIFY, SORTNO) VALUES
  ('shop0283', 'domesin', 'http://www.domesin.com/goods/view.php?icode={id}', 'Y', 'Y', 1),
  ('shop0120', 'ownerclan', 'https://ownerclan.com/V2/product/view.php?selfcode={id}', 'Y', 'Y', 2),
  ('shop9992', 'wtrading', '', 'Y', 'Y', 3),
  ('shop7777', 'sellmall', 'http://www.sellmall.example/goods/{id}', 'Y', 'Y', 4),
  ('shop9996', 'onchannel', '', 'N', 'Y', 5);

-- the demo companies (stand-in sign-in 1001 / 1002): default settings; the product-receive server
-- comes from the setting prodrecv.url while URL_PRODRECV is blank
INSERT IGNORE INTO SYSTEM_CONF (COMPNO, SELFMOD_NO, DELIVERYCOST, PRODCPYYN, URL_PRODRECV) VALUES
  ('1001', '', '3000', 'N', ''),
  ('1002', '', '3000', 'N', '');

-- the demo wholesale company's accounts on Domesin and Ownerclan (answered by the stand-in server)
INSERT IGNORE INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, NICKNM1, SHOPURL) VALUES
  ('1002', 'shop0283', 1, 'demo-dosin', 'dosin1234', '도매의신 데모', 'http://data.domesin.com'),
  ('1002', 'shop0120', 1, 'demo-owner', 'owner1234', '오너클랜 데모', 'https://ownerclan.com');
