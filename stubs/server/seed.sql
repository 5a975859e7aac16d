-- Schema and seed data of the backend stand-in (see BackendServer.kt). Loaded into a fresh
-- in-memory H2 database at every start.
CREATE TABLE users (nik VARCHAR(20) PRIMARY KEY, name VARCHAR(100));
CREATE TABLE items (
  ID_M_Katalog INT PRIMARY KEY, Kode_Proyek VARCHAR(20), Spec VARCHAR(200), Unit VARCHAR(20),
  Unit2 VARCHAR(20), Koef DOUBLE, Pjg DOUBLE, Kode_SPR VARCHAR(50), Id_Td_SPR INT, Id_Th_SPR INT,
  Kd_Anak_Kd_Material INT, UserCode VARCHAR(20), TypeItem VARCHAR(20));
CREATE TABLE vendors (ID INT PRIMARY KEY, Nama_Vendor VARCHAR(100));
CREATE TABLE receipts (ID INT AUTO_INCREMENT PRIMARY KEY, Kode_Proyek VARCHAR(20), KatalogID INT, Volume DOUBLE);
CREATE TABLE T_MO (
  ID INT AUTO_INCREMENT PRIMARY KEY, Kode_MO VARCHAR(40), Kode_Proyek VARCHAR(20), Kode_Item VARCHAR(20),
  Volume DOUBLE, Unit VARCHAR(20), Unit2 VARCHAR(20), Volume2 DOUBLE, Koef DOUBLE, Pjg DOUBLE,
  Work_Code VARCHAR(20), Kode_Tower VARCHAR(20), Kode_Lantai VARCHAR(20), Kode_Zona VARCHAR(20),
  CourierPhoto VARCHAR(100), RefHeaderSPR VARCHAR(20), RefDetailSPR VARCHAR(20),
  StatusRequest VARCHAR(20), ApprovalNo VARCHAR(40) DEFAULT '0', StatusAktif BOOLEAN DEFAULT TRUE,
  Pembuat VARCHAR(20), Tanggal_Dibuat TIMESTAMP, Pengubah VARCHAR(20), Tanggal_Diubah TIMESTAMP,
  Comment VARCHAR(500), ID_Vendor_Peminjam INT DEFAULT 0, Is_Pinjaman_Vendor INT DEFAULT 0);

INSERT INTO users VALUES ('1001', 'Budi Santoso'), ('1002', 'Siti Rahmawati');

INSERT INTO items VALUES
 (501, '1201', 'Besi Beton D13', 'Batang', 'Kg', 12.5, 12, 'SPR/1201/001', 9001, 801, 11, 'U1', 'Material'),
 (502, '1201', 'Besi Beton D16', 'Batang', 'Kg', 19.0, 12, 'SPR/1201/001', 9002, 801, 11, 'U1', 'Material'),
 (503, '1201', 'Semen Portland 50kg', 'Sak', 'Kg', 50.0, 0, 'SPR/1201/001', 9003, 801, 12, 'U1', 'Material'),
 (504, '1201', 'Pasir Beton', 'M3', 'M3', 1.0, 0, 'SPR/1201/002', 9004, 802, 13, 'U1', 'Material'),
 (505, '1201', 'Bata Ringan 10cm', 'M3', 'Pcs', 83.0, 0, 'SPR/1201/002', 9005, 802, 14, 'U1', 'Material'),
 (506, '1201', 'Kawat Bendrat', 'Roll', 'Kg', 25.0, 0, 'SPR/1201/002', 9006, 802, 15, 'U1', 'Material'),
 (507, '1201', 'Multiplek 12mm', 'Lembar', 'Lembar', 1.0, 2.44, 'SPR/1201/003', 9007, 803, 16, 'U1', 'Material'),
 (508, '1201', 'Paku 7cm', 'Kg', 'Kg', 1.0, 0, 'SPR/1201/003', 9008, 803, 17, 'U1', 'Material'),
 (509, '1201', 'Cat Dasar Putih', 'Pail', 'Liter', 20.0, 0, 'SPR/1201/003', 9009, 803, 18, 'U1', 'Material'),
 (510, '1201', 'Pipa PVC 4 inch', 'Batang', 'M', 4.0, 4, 'SPR/1201/004', 9010, 804, 19, 'U1', 'Material'),
 (511, '1201', 'Keramik 40x40', 'Dus', 'M2', 0.96, 0, 'SPR/1201/004', 9011, 804, 20, 'U1', 'Material'),
 (512, '1201', 'Scaffolding Pipa Frame', 'Set', 'Set', 1.0, 0, 'SPR/GUDANG/1201', 9012, 805, 21, 'U1', 'Alat'),
 (601, '1202', 'Besi Beton D10', 'Batang', 'Kg', 7.4, 12, 'SPR/1202/001', 9101, 811, 11, 'U1', 'Material'),
 (602, '1202', 'Semen Portland 40kg', 'Sak', 'Kg', 40.0, 0, 'SPR/1202/001', 9102, 811, 12, 'U1', 'Material');

INSERT INTO vendors VALUES
 (1, 'CV Abadi Jaya'), (2, 'CV Bangun Persada'), (3, 'PT Cahaya Teknik'), (4, 'PT Delta Konstruksi'),
 (5, 'CV Eka Mandiri'), (6, 'PT Fajar Baja'), (7, 'CV Gemilang'), (8, 'PT Harapan Sentosa'),
 (9, 'CV Indah Karya'), (10, 'PT Jaya Beton'), (11, 'CV Karya Utama'), (12, 'PT Lestari Alat');

INSERT INTO receipts (Kode_Proyek, KatalogID, Volume) VALUES
 ('1201', 501, 300), ('1201', 501, 200), ('1201', 502, 250), ('1201', 503, 400), ('1201', 504, 60),
 ('1201', 505, 40), ('1201', 506, 30), ('1201', 507, 120), ('1201', 508, 80), ('1201', 509, 25),
 ('1201', 510, 90), ('1201', 511, 150), ('1201', 512, 40), ('1202', 601, 100), ('1202', 602, 200);

INSERT INTO T_MO (Kode_MO, Kode_Proyek, Kode_Item, Volume, Unit, Unit2, Volume2, Koef, Pjg, StatusRequest,
  ApprovalNo, Pembuat, Tanggal_Dibuat, Pengubah, Comment, ID_Vendor_Peminjam, Is_Pinjaman_Vendor) VALUES
 ('MO/1201/0001', '1201', '501', 40, 'Batang', 'Kg', 500, 12.5, 12, '1', 'APV/1201/0001', '1001', TIMESTAMP '2026-11-02 08:10:00', '1001', 'Kolom lantai 2', 0, 0),
 ('MO/1201/0002', '1201', '503', 60, 'Sak', 'Kg', 3000, 50, 0, '1', 'APV/1201/0002', '1002', TIMESTAMP '2026-11-03 09:00:00', '1002', 'Pengecoran pelat', 0, 0),
 ('MO/1201/0003', '1201', '504', 5, 'M3', 'M3', 5, 1, 0, '1', '0', '1001', TIMESTAMP '2026-11-05 10:30:00', '1001', '', 0, 0),
 ('MO/1201/0004', '1201', '505', 4, 'M3', 'Pcs', 332, 83, 0, '1', '0', '1002', TIMESTAMP '2026-11-06 13:15:00', '1002', 'Dinding toilet', 0, 0),
 ('MO/1201/0005', '1201', '506', 2, 'Roll', 'Kg', 50, 25, 0, '1', 'APV/1201/0003', '1001', TIMESTAMP '2026-11-09 07:45:00', '1001', '', 0, 0),
 ('MO/1201/0006', '1201', '507', 20, 'Lembar', 'Lembar', 20, 1, 2.44, '1', '0', '1001', TIMESTAMP '2026-11-10 11:00:00', '1001', 'Bekisting balok', 3, 1),
 ('MO/1201/0007', '1201', '508', 10, 'Kg', 'Kg', 10, 1, 0, '1', '0', '1002', TIMESTAMP '2026-11-12 14:20:00', '1002', '', 0, 0),
 ('MO/1201/0008', '1201', '509', 3, 'Pail', 'Liter', 60, 20, 0, '1', 'APV/1201/0004', '1002', TIMESTAMP '2026-11-16 08:00:00', '1002', 'Cat dinding lobby', 0, 0),
 ('MO/1201/0009', '1201', '510', 12, 'Batang', 'M', 48, 4, 4, '1', '0', '1001', TIMESTAMP '2026-11-18 09:40:00', '1001', '', 0, 0),
 ('MO/1201/0010', '1201', '511', 15, 'Dus', 'M2', 14.4, 0.96, 0, '1', '0', '1002', TIMESTAMP '2026-11-20 15:05:00', '1002', 'Lantai 3', 0, 0),
 ('MO/1201/0011', '1201', '502', 25, 'Batang', 'Kg', 475, 19, 12, '1', '0', '1001', TIMESTAMP '2026-11-24 10:10:00', '1001', 'Balok lantai 3', 0, 0),
 ('MO/1201/0012', '1201', '501', 30, 'Batang', 'Kg', 375, 12.5, 12, '1', '0', '1001', TIMESTAMP '2026-12-01 08:30:00', '1001', 'Kolom lantai 3', 0, 0);
