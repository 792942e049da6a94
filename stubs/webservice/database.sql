-- Schema and sample data of the stand-in for the app's web service (WebService.java beside this
-- file): dropped and loaded anew by start.sh. Users are not here: they come through RegisterUser.
-- Column names are spelled as the app reads them back (MariaDB labels a column of a derived table
-- by its definition).
DROP DATABASE IF EXISTS rupayapp;
CREATE DATABASE rupayapp CHARACTER SET utf8mb4;
USE rupayapp;
CREATE USER IF NOT EXISTS 'rupayapp'@'%' IDENTIFIED BY 'rupayapp';
GRANT SELECT, INSERT ON rupayapp.* TO 'rupayapp'@'%';

CREATE TABLE users (UID VARCHAR(50) PRIMARY KEY, PWD INT NOT NULL, IMEI VARCHAR(50) NOT NULL, MOBILENO VARCHAR(50));
CREATE TABLE companies (CODE VARCHAR(10) PRIMARY KEY, NAME VARCHAR(100), YEAR VARCHAR(9), FROMDATE DATE, TODATE DATE, GSTIN VARCHAR(15));
-- GLGROUPCODE: S sales daybooks, P purchase daybooks, C cash, B bank, K debtors, E creditors,
-- X expenses. TYP: the daybook's voucher type (5 sale, 6 sales return, 11 purchase,
-- 12 purchase return), 0 for other accounts.
CREATE TABLE accounts (COCODE VARCHAR(10), Code VARCHAR(10), Name VARCHAR(100), GLGROUPCODE CHAR(1), TYP INT,
  Mobile VARCHAR(15), Add1 VARCHAR(100), Add2 VARCHAR(100), GSTIN VARCHAR(15), PRIMARY KEY (COCODE, Code));
CREATE TABLE items (COCODE VARCHAR(10), Code VARCHAR(10), Name VARCHAR(100), Unit VARCHAR(10), Rate DECIMAL(12,2),
  GSTRate DECIMAL(5,2), Stock DECIMAL(12,2), PRIMARY KEY (COCODE, Code));
-- Sales (TYP 5) and sales returns (TYP 6); DAYBOOK is the name of the daybook account.
CREATE TABLE sales (ID INT AUTO_INCREMENT PRIMARY KEY, COCODE VARCHAR(10), TYP INT, DAYBOOK VARCHAR(100),
  DOCNUMBER VARCHAR(20), TXNDATE DATE, ORIGINALBILLNO VARCHAR(20), ORIGINALBILLDT DATE, ACCOUNTCODE VARCHAR(10),
  ACCOUNTNAME VARCHAR(100), LRNO VARCHAR(20), TRANSPORT VARCHAR(50), GROSSAMT DECIMAL(12,2), GST DECIMAL(12,2),
  NETAMOUNT DECIMAL(12,2), RECAMT DECIMAL(12,2), PendingStatus VARCHAR(10), LINEITEM TEXT);
-- Purchases (TYP 11) and purchase returns (TYP 12).
CREATE TABLE purchase (ID INT AUTO_INCREMENT PRIMARY KEY, COCODE VARCHAR(10), TYP INT, DAYBOOK VARCHAR(100),
  DOCNUMBER VARCHAR(20), TXNDATE DATE, PARTYBILLNO VARCHAR(20), PARTYBILLDATE DATE, ORIGINALBILLNO VARCHAR(20),
  ORIGINALBILLDT DATE, ACCOUNTCODE VARCHAR(10), ACCOUNTNAME VARCHAR(100), GROSSAMT DECIMAL(12,2), GST DECIMAL(12,2),
  NETAMOUNT DECIMAL(12,2), RECAMT DECIMAL(12,2), PendingStatus VARCHAR(10), LINEITEM TEXT);
-- DAYBOOKTYPE: 0 opening balance, else the voucher type (13 payment, 14 receipt).
CREATE TABLE ledger (ID INT AUTO_INCREMENT PRIMARY KEY, COCODE VARCHAR(10), TXNDATE DATE, DOCNO VARCHAR(20),
  ACCOUNTCODE VARCHAR(10), ACCOUNTNAME VARCHAR(100), CONTRAACCOUNTNAME VARCHAR(100), DAYBOOKTYPE INT,
  DEBIT DECIMAL(12,2) DEFAULT 0, CREDIT DECIMAL(12,2) DEFAULT 0);

INSERT INTO companies VALUES
  ('C001', 'Shree Ganesh Traders', '2024-2025', '2024-04-01', '2025-03-31', '27AABCS1234F1Z5'),
  ('C002', 'Ganesh Agencies', '2024-2025', '2024-04-01', '2025-03-31', '27AACCG5678K1Z2');

INSERT INTO accounts VALUES
  ('C001', 'S01', 'Sales GST', 'S', 5, '', '', '', ''),
  ('C001', 'S02', 'Purchase Return', 'S', 12, '', '', '', ''),
  ('C001', 'P01', 'Purchase GST', 'P', 11, '', '', '', ''),
  ('C001', 'P02', 'Sales Return', 'P', 6, '', '', '', ''),
  ('C001', 'C01', 'Cash', 'C', 0, '', '', '', ''),
  ('C001', 'B01', 'State Bank of India', 'B', 0, '', 'Main Road, ', 'Pune', ''),
  ('C001', 'B02', 'HDFC Bank', 'B', 0, '', 'FC Road, ', 'Pune', ''),
  ('C001', 'K01', 'Ramesh Kirana Stores', 'K', 0, '9000000001', 'Shop 4, Market Yard, ', 'Pune', '27AAAPR1111A1Z1'),
  ('C001', 'K02', 'Patel Provision', 'K', 0, '9000000002', '12 Station Road, ', 'Satara', '27AAAPP2222B1Z2'),
  ('C001', 'K03', 'D''Souza Bakery', 'K', 0, '9000000003', '7 Church Lane, ', 'Pune', ''),
  ('C001', 'K04', 'Mehta General Store', 'K', 0, '9000000004', 'Laxmi Road, ', 'Pune', ''),
  ('C001', 'E01', 'Gujarat Oil Mills', 'E', 0, '9000000011', 'GIDC Estate, ', 'Rajkot', '24AAACG3333C1Z3'),
  ('C001', 'E02', 'Deccan Flour Mill', 'E', 0, '9000000012', 'MIDC, ', 'Kolhapur', '27AAACD4444D1Z4'),
  ('C001', 'E03', 'Sahyadri Sugar Co', 'E', 0, '9000000013', 'Sakhar Nagar, ', 'Baramati', '27AAACS5555E1Z5'),
  ('C001', 'X01', 'Shop Rent', 'X', 0, '', '', '', ''),
  ('C002', 'S01', 'Sales GST', 'S', 5, '', '', '', ''),
  ('C002', 'P01', 'Purchase GST', 'P', 11, '', '', '', ''),
  ('C002', 'C01', 'Cash', 'C', 0, '', '', '', ''),
  ('C002', 'K01', 'Kumar Electricals', 'K', 0, '9000000021', 'Tilak Road, ', 'Nashik', '');

INSERT INTO items VALUES
  ('C001', 'I01', 'Sunflower Oil 1L', 'PCS', 150, 5, 480),
  ('C001', 'I02', 'Wheat Flour 10kg', 'BAG', 400, 0, 65),
  ('C001', 'I03', 'Sugar 1kg', 'KG', 40, 5, 900),
  ('C001', 'I04', 'Basmati Rice 5kg', 'BAG', 500, 5, 120),
  ('C001', 'I05', 'Tea 250g', 'PKT', 125, 5, 300);

INSERT INTO sales (COCODE, TYP, DAYBOOK, DOCNUMBER, TXNDATE, ORIGINALBILLNO, ORIGINALBILLDT, ACCOUNTCODE, ACCOUNTNAME,
  LRNO, TRANSPORT, GROSSAMT, GST, NETAMOUNT, RECAMT, PendingStatus, LINEITEM) VALUES
  ('C001', 5, 'Sales GST', 'S/001', '2024-04-05', NULL, NULL, 'K01', 'Ramesh Kirana Stores', 'LR101', 'VRL Logistics', 5000, 250, 5250, 5250, 'Paid',
   '[{"Item":"Sunflower Oil 1L","Qty1":"20","Qty2":"2","Qty3":"0","Rate":"150.00","Amount":"3000.00"},{"Item":"Sugar 1kg","Qty1":"50","Qty2":"0","Qty3":"0","Rate":"40.00","Amount":"2000.00"}]'),
  ('C001', 5, 'Sales GST', 'S/002', '2024-05-10', NULL, NULL, 'K02', 'Patel Provision', 'LR102', 'Patel Roadways', 8000, 400, 8400, 4000, 'Partial',
   '[{"Item":"Wheat Flour 10kg","Qty1":"10","Qty2":"0","Qty3":"0","Rate":"400.00","Amount":"4000.00"},{"Item":"Basmati Rice 5kg","Qty1":"8","Qty2":"1","Qty3":"0","Rate":"500.00","Amount":"4000.00"}]'),
  ('C001', 5, 'Sales GST', 'S/003', '2024-06-15', NULL, NULL, 'K03', 'D''Souza Bakery', '', '', 3000, 150, 3150, 0, 'Pending',
   '[{"Item":"Sugar 1kg","Qty1":"75","Qty2":"0","Qty3":"0","Rate":"40.00","Amount":"3000.00"}]'),
  ('C001', 5, 'Sales GST', 'S/004', '2024-07-20', NULL, NULL, 'K01', 'Ramesh Kirana Stores', 'LR104', 'VRL Logistics', 2000, 100, 2100, 0, 'Pending',
   '[{"Item":"Tea 250g","Qty1":"16","Qty2":"0","Qty3":"0","Rate":"125.00","Amount":"2000.00"}]'),
  ('C001', 6, 'Sales Return', 'SR/001', '2024-05-20', 'S/002', '2024-05-10', 'K02', 'Patel Provision', NULL, NULL, 1000, 50, 1050, 0, NULL,
   '[{"Item":"Wheat Flour 10kg","Qty1":"2","Qty2":"0","Qty3":"0","Rate":"400.00","Amount":"800.00"},{"Item":"Sugar 1kg","Qty1":"5","Qty2":"0","Qty3":"0","Rate":"40.00","Amount":"200.00"}]');

INSERT INTO purchase (COCODE, TYP, DAYBOOK, DOCNUMBER, TXNDATE, PARTYBILLNO, PARTYBILLDATE, ORIGINALBILLNO, ORIGINALBILLDT,
  ACCOUNTCODE, ACCOUNTNAME, GROSSAMT, GST, NETAMOUNT, RECAMT, PendingStatus, LINEITEM) VALUES
  ('C001', 11, 'Purchase GST', 'P/001', '2024-04-02', 'GOM/118', '2024-04-01', NULL, NULL, 'E01', 'Gujarat Oil Mills', 10000, 500, 10500, 10500, 'Paid',
   '[{"Item":"Sunflower Oil 1L","Qty1":"80","Qty2":"0","Qty3":"0","Rate":"125.00","Amount":"10000.00"}]'),
  ('C001', 11, 'Purchase GST', 'P/002', '2024-05-03', 'DFM/77', '2024-05-02', NULL, NULL, 'E02', 'Deccan Flour Mill', 6000, 300, 6300, 3000, 'Partial',
   '[{"Item":"Wheat Flour 10kg","Qty1":"20","Qty2":"0","Qty3":"0","Rate":"300.00","Amount":"6000.00"}]'),
  ('C001', 11, 'Purchase GST', 'P/003', '2024-06-08', 'SSC/452', '2024-06-07', NULL, NULL, 'E03', 'Sahyadri Sugar Co', 4000, 200, 4200, 0, 'Pending',
   '[{"Item":"Sugar 1kg","Qty1":"125","Qty2":"0","Qty3":"0","Rate":"32.00","Amount":"4000.00"}]'),
  ('C001', 12, 'Purchase Return', 'PR/001', '2024-04-10', NULL, NULL, 'GOM/118', '2024-04-01', 'E01', 'Gujarat Oil Mills', 500, 25, 525, 0, NULL,
   '[{"Item":"Sunflower Oil 1L","Qty1":"4","Qty2":"0","Qty3":"0","Rate":"125.00","Amount":"500.00"}]');

-- Opening balances, receipts (14) and payments (13), both sides of each.
INSERT INTO ledger (COCODE, TXNDATE, DOCNO, ACCOUNTCODE, ACCOUNTNAME, CONTRAACCOUNTNAME, DAYBOOKTYPE, DEBIT, CREDIT) VALUES
  ('C001', '2024-04-01', 'OB', 'C01', 'Cash', 'Opening Balance', 0, 25000, 0),
  ('C001', '2024-04-01', 'OB', 'B01', 'State Bank of India', 'Opening Balance', 0, 150000, 0),
  ('C001', '2024-04-01', 'OB', 'B02', 'HDFC Bank', 'Opening Balance', 0, 40000, 0),
  ('C001', '2024-04-01', 'OB', 'K03', 'D''Souza Bakery', 'Opening Balance', 0, 1800, 0),
  ('C001', '2024-04-01', 'OB', 'E03', 'Sahyadri Sugar Co', 'Opening Balance', 0, 0, 2500),
  ('C002', '2024-04-01', 'OB', 'C01', 'Cash', 'Opening Balance', 0, 5000, 0),
  ('C002', '2024-04-01', 'OB', 'K01', 'Kumar Electricals', 'Opening Balance', 0, 1200, 0),
  ('C001', '2024-04-20', 'R/001', 'K01', 'Ramesh Kirana Stores', 'State Bank of India', 14, 0, 5250),
  ('C001', '2024-04-20', 'R/001', 'B01', 'State Bank of India', 'Ramesh Kirana Stores', 14, 5250, 0),
  ('C001', '2024-05-25', 'R/002', 'K02', 'Patel Provision', 'Cash', 14, 0, 4000),
  ('C001', '2024-05-25', 'R/002', 'C01', 'Cash', 'Patel Provision', 14, 4000, 0),
  ('C001', '2024-04-15', 'PY/001', 'E01', 'Gujarat Oil Mills', 'HDFC Bank', 13, 9975, 0),
  ('C001', '2024-04-15', 'PY/001', 'B02', 'HDFC Bank', 'Gujarat Oil Mills', 13, 0, 9975),
  ('C001', '2024-05-15', 'PY/002', 'E02', 'Deccan Flour Mill', 'State Bank of India', 13, 3000, 0),
  ('C001', '2024-05-15', 'PY/002', 'B01', 'State Bank of India', 'Deccan Flour Mill', 13, 0, 3000),
  ('C001', '2024-06-01', 'PY/003', 'X01', 'Shop Rent', 'Cash', 13, 12000, 0),
  ('C001', '2024-06-01', 'PY/003', 'C01', 'Cash', 'Shop Rent', 13, 0, 12000);

-- The vouchers' ledger entries: the party against the daybook account. A purchase is entered
-- under the party's bill number and date.
INSERT INTO ledger (COCODE, TXNDATE, DOCNO, ACCOUNTCODE, ACCOUNTNAME, CONTRAACCOUNTNAME, DAYBOOKTYPE, DEBIT, CREDIT)
  SELECT COCODE, TXNDATE, DOCNUMBER, ACCOUNTCODE, ACCOUNTNAME, DAYBOOK, TYP, IF(TYP = 5, NETAMOUNT, 0), IF(TYP = 5, 0, NETAMOUNT) FROM sales
  UNION ALL SELECT s.COCODE, s.TXNDATE, s.DOCNUMBER, d.Code, d.Name, s.ACCOUNTNAME, s.TYP, IF(s.TYP = 5, 0, s.NETAMOUNT), IF(s.TYP = 5, s.NETAMOUNT, 0)
    FROM sales s JOIN accounts d ON d.COCODE = s.COCODE AND d.Name = s.DAYBOOK
  UNION ALL SELECT COCODE, IF(TYP = 11, PARTYBILLDATE, TXNDATE), IF(TYP = 11, PARTYBILLNO, DOCNUMBER), ACCOUNTCODE, ACCOUNTNAME, DAYBOOK, TYP,
    IF(TYP = 11, 0, NETAMOUNT), IF(TYP = 11, NETAMOUNT, 0) FROM purchase
  UNION ALL SELECT p.COCODE, IF(p.TYP = 11, p.PARTYBILLDATE, p.TXNDATE), IF(p.TYP = 11, p.PARTYBILLNO, p.DOCNUMBER), d.Code, d.Name, p.ACCOUNTNAME, p.TYP,
    IF(p.TYP = 11, p.NETAMOUNT, 0), IF(p.TYP = 11, 0, p.NETAMOUNT) FROM purchase p JOIN accounts d ON d.COCODE = p.COCODE AND d.Name = p.DAYBOOK;
