-- NutriScale.db, the food database that DatabaseHelper copies on first use.
-- The build runs this file through sqlite3 into target/classes/NutriScale.db.
-- Nutrients are per 100 g of the edible part: Energy kcal; Protein, Fat, Carbohydrate, Fiber g;
-- Cholesterin, Na, Ca, Iron, VB1 (thiamine), VB2 (riboflavin), VPP (niacin), VE, VC mg;
-- Prepalin (vitamin A) ug RE. Values from the China Food Composition tables (USDA for a few
-- foods the tables lack); the dishes of groups 20 and 21 are typical recipe values.

-- Version 1: SQLiteOpenHelper upgrades it to the app's versionCode, and onUpgrade adds
-- Medix_CommonFood.
PRAGMA user_version = 1;

BEGIN;

CREATE TABLE Medix_Diet_Food (
  ID INTEGER PRIMARY KEY, Name TEXT NOT NULL, Language TEXT NOT NULL,
  Energy REAL, Protein REAL, Fat REAL, Carbohydrate REAL, Fiber REAL, Cholesterin REAL,
  Na REAL, Ca REAL, Iron REAL, Prepalin REAL, VB1 REAL, VB2 REAL, VPP REAL, VE REAL, VC REAL);

CREATE TABLE Medix_Diet_FoodCategory (
  ID INTEGER PRIMARY KEY, Name TEXT NOT NULL, Language TEXT NOT NULL);

CREATE TABLE Medix_Diet_Map_Food_FoodCategory (
  FoodID INTEGER NOT NULL, FoodCategoryID INTEGER NOT NULL);

-- Diet records, in the order of DatabaseHelper's positional inserts. A synced record replaces
-- the row with its DietID.
CREATE TABLE Medix_Pub_Sync_Diet (
  ID INTEGER PRIMARY KEY, FamilyID INTEGER NOT NULL, DietID TEXT NOT NULL UNIQUE,
  FoodID INTEGER NOT NULL, Weight REAL NOT NULL, RecordDate TEXT NOT NULL,
  CreatedDate TEXT NOT NULL, UpdatedDate TEXT NOT NULL, IsDeleted INTEGER NOT NULL DEFAULT 0);

-- Members, in the order of insertMember's positional values. Physical -1: not set.
CREATE TABLE Medix_Member_Info (
  ID INTEGER NOT NULL DEFAULT 0, FamilyID INTEGER NOT NULL, MemberID INTEGER,
  Avatar TEXT, Name TEXT, Gender INTEGER, Birthday TEXT, Weight REAL, Height INTEGER,
  Diabetes INTEGER, Physical INTEGER DEFAULT -1, TargetWeight REAL, TargetDate TEXT,
  Difference REAL, CreatedDate TEXT, UpdatedDate TEXT);

-- A member inserted with ID 0 (not yet numbered) takes its row number, so that updates by ID
-- change that member only.
CREATE TRIGGER Medix_Member_Info_ID AFTER INSERT ON Medix_Member_Info WHEN NEW.ID = 0
BEGIN
  UPDATE Medix_Member_Info SET ID = NEW.rowid WHERE rowid = NEW.rowid;
END;

CREATE TABLE WG_TIME (ID INTEGER PRIMARY KEY, Time TEXT);

-- The 21 food groups, in the order of the choose-food screen (IconTextAdapter's titles).
CREATE TEMP TABLE grp (n INTEGER PRIMARY KEY, chs TEXT, cht TEXT);
INSERT INTO grp VALUES
 (1, '水果类', '水果類'), (2, '甜点类', '甜點類'), (3, '主食类', '主食類'), (4, '谷类', '穀類'),
 (5, '蛋白质类', '蛋白質類'), (6, '乳制品', '乳製品'), (7, '零食类', '零食類'),
 (8, '饮料类', '飲料類'), (9, '油脂类', '油脂類'), (10, '菌菇类', '菌菇類'), (11, '藻类', '藻類'),
 (12, '薯类', '薯類'), (13, '蔬菜瓜类', '蔬菜瓜類'), (14, '蛋类', '蛋類'), (15, '熟食类', '熟食類'),
 (16, '糖蜜类', '糖蜜類'), (17, '豆类', '豆類'), (18, '鱼虾类', '魚蝦類'), (19, '肉类', '肉類'),
 (20, '川菜', '川菜'), (21, '亚洲风味', '亞洲風味');

-- Foods: number, group, simplified and traditional name, then the nutrients in column order.
CREATE TEMP TABLE f (n INTEGER PRIMARY KEY, g INTEGER, chs TEXT, cht TEXT,
  Energy, Protein, Fat, Carbohydrate, Fiber, Cholesterin, Na, Ca, Iron, Prepalin, VB1, VB2, VPP, VE, VC);
INSERT INTO f VALUES
 ( 1,  1, '苹果', '蘋果',        52, 0.2, 0.2, 13.5, 1.2,   0,   1.6,   4, 0.6,   3, 0.06, 0.02, 0.2, 2.12,  4),
 ( 2,  1, '香蕉', '香蕉',        91, 1.4, 0.2, 22.0, 1.2,   0,   0.8,   7, 0.4,  10, 0.02, 0.04, 0.7, 0.24,  8),
 ( 3,  1, '橙', '橙',            47, 0.8, 0.2, 11.1, 0.6,   0,   1.2,  20, 0.4,  27, 0.05, 0.04, 0.3, 0.56, 33),
 ( 4,  2, '蛋糕', '蛋糕',       348, 8.6, 5.1, 67.1, 0.4, 130,  67.8,  39, 2.5,  86, 0.09, 0.09, 0.8, 2.80,  0),
 ( 5,  2, '饼干', '餅乾',       433, 9.0, 12.7, 71.7, 1.1, 81, 204.1,  73, 1.9,  37, 0.08, 0.04, 4.7, 4.57,  3),
 ( 6,  2, '布丁', '布丁',       130, 2.2, 3.9, 21.7, 0,     8, 137,    88, 0.1,   9, 0.02, 0.11, 0.1, 0.27,  0),
 ( 7,  3, '米饭', '米飯',       116, 2.6, 0.3, 25.9, 0.3,   0,   2.5,   7, 1.3,   0, 0.02, 0.03, 1.9, 0,     0),
 ( 8,  3, '馒头', '饅頭',       221, 7.0, 1.1, 47.0, 1.3,   0, 165.1,  38, 1.8,   0, 0.04, 0.05, 0,   0.65,  0),
 ( 9,  3, '面条(煮)', '麵條(煮)', 109, 2.7, 0.2, 24.3, 0.1, 0,  26.9,   4, 0.5,   0, 0.01, 0.01, 0.3, 0,     0),
 (10,  4, '燕麦片', '燕麥片',   367, 15.0, 6.7, 66.9, 5.3,  0,   3.7, 186, 7.0,   0, 0.30, 0.13, 1.2, 3.07,  0),
 (11,  4, '小米', '小米',       358, 9.0, 3.1, 75.1, 1.6,   0,   4.3,  41, 5.1,  17, 0.33, 0.10, 1.5, 3.63,  0),
 (12,  4, '玉米(鲜)', '玉米(鮮)', 106, 4.0, 1.2, 22.8, 2.9, 0,   1.1,   2, 1.1,   0, 0.16, 0.11, 1.8, 0.46, 16),
 (13,  5, '豆腐', '豆腐',        81, 8.1, 3.7, 4.2, 0.4,    0,   7.2, 164, 1.9,   0, 0.04, 0.03, 0.2, 2.71,  0),
 (14,  5, '腐竹', '腐竹',       459, 44.6, 21.7, 22.3, 1.0, 0,  26.5,  77, 16.5,  0, 0.13, 0.07, 0.8, 27.84, 0),
 (15,  5, '面筋', '麵筋',       141, 23.5, 0.1, 12.3, 0.9,  0,  15.0,  76, 4.2,   0, 0.10, 0.07, 1.1, 0.65,  0),
 (16,  6, '牛奶', '牛奶',        54, 3.0, 3.2, 3.4, 0,     15,  37.2, 104, 0.3,  24, 0.03, 0.14, 0.1, 0.21,  1),
 (17,  6, '酸奶', '優酪乳',      72, 2.5, 2.7, 9.3, 0,     15,  39.8, 118, 0.4,  26, 0.03, 0.15, 0.2, 0.12,  1),
 (18,  6, '奶酪', '起司',       328, 25.7, 23.5, 3.5, 0,   11, 584.6, 799, 2.4, 152, 0.06, 0.91, 0.6, 0.60,  0),
 (19,  7, '薯片', '洋芋片',     615, 4.0, 48.4, 41.9, 1.9,  0,  60.9,  11, 1.2,   8, 0.09, 0.05, 6.4, 5.29,  0),
 (20,  7, '核桃', '核桃',       627, 14.9, 58.8, 19.1, 9.5, 0,   6.4,  56, 2.7,   5, 0.15, 0.14, 0.9, 43.21, 1),
 (21,  7, '葡萄干', '葡萄乾',   341, 2.5, 0.4, 83.4, 1.6,   0,  19.1,  52, 9.1,   0, 0.09, 0,    0,   0,     5),
 (22,  8, '橙汁', '柳橙汁',      45, 0.7, 0.2, 10.4, 0.2,   0,   1,    11, 0.2,  10, 0.09, 0.03, 0.4, 0.04, 50),
 (23,  8, '可乐', '可樂',        43, 0,   0,   10.8, 0,     0,   4,     2, 0,     0, 0,    0,    0,   0,     0),
 (24,  8, '绿茶(茶水)', '綠茶(茶水)', 1, 0.2, 0, 0,   0,     0,   1,     0, 0.02,  0, 0,    0.06, 0.03, 0,    0),
 (25,  9, '花生油', '花生油',   899, 0,   99.9, 0,  0,      0,   3.5,  12, 2.9,   0, 0,    0,    0,   42.06, 0),
 (26,  9, '黄油', '奶油',       888, 1.4, 98.0, 0,  0,    296,  40.3,  35, 0.8, 684, 0,    0.02, 0,   0,     0),
 (27,  9, '猪油', '豬油',       897, 0,   99.6, 0.2, 0,    93,   0,     0, 0,    27, 0,    0.03, 0,   5.21,  0),
 (28, 10, '香菇(鲜)', '香菇(鮮)', 26, 2.2, 0.3, 5.2, 3.3,  0,   1.4,   2, 0.3,   0, 0,    0.08, 2.0, 0,     1),
 (29, 10, '金针菇', '金針菇',    32, 2.4, 0.4, 6.0, 2.7,    0,   4.3,   0, 1.4,   5, 0.15, 0.19, 4.1, 1.14,  2),
 (30, 10, '木耳(水发)', '木耳(水發)', 27, 1.5, 0.2, 6.0, 2.6, 0, 8.5,  34, 5.5,   3, 0.01, 0.05, 0.2, 7.51,  1),
 (31, 11, '海带(鲜)', '海帶(鮮)', 13, 1.2, 0.1, 2.1, 0.5,  0,   8.6,  46, 0.9,   0, 0.02, 0.15, 1.3, 1.85,  0),
 (32, 11, '紫菜(干)', '紫菜(乾)', 250, 26.7, 1.1, 44.1, 21.6, 0, 710.5, 264, 54.9, 228, 0.27, 1.02, 7.3, 1.82, 2),
 (33, 11, '裙带菜', '裙帶菜',    45, 3.0, 0.6, 9.1, 0.5,    0, 872,   150, 2.2,  18, 0.06, 0.23, 1.6, 1.00,  3),
 (34, 12, '马铃薯', '馬鈴薯',    77, 2.0, 0.2, 17.2, 0.7,   0,   2.7,   8, 0.8,   5, 0.08, 0.04, 1.1, 0.34, 27),
 (35, 12, '红薯', '地瓜',       102, 1.1, 0.2, 24.7, 1.6,   0,  28.5,  23, 0.5, 125, 0.04, 0.04, 0.6, 0.28, 26),
 (36, 12, '山药', '山藥',        57, 1.9, 0.2, 12.4, 0.8,   0,  18.6,  16, 0.3,   3, 0.05, 0.02, 0.3, 0.24,  5),
 (37, 13, '黄瓜', '黃瓜',        16, 0.8, 0.2, 2.9, 0.5,    0,   4.9,  24, 0.5,  15, 0.02, 0.03, 0.2, 0.46,  9),
 (38, 13, '冬瓜', '冬瓜',        12, 0.4, 0.2, 2.6, 0.7,    0,   1.8,  19, 0.2,  13, 0.01, 0.01, 0.3, 0.08, 18),
 (39, 13, '南瓜', '南瓜',        23, 0.7, 0.1, 5.3, 0.8,    0,   0.8,  16, 0.4, 148, 0.03, 0.04, 0.4, 0.36,  8),
 (40, 14, '鸡蛋', '雞蛋',       144, 13.3, 8.8, 2.8, 0,   585, 131.5,  56, 2.0, 234, 0.11, 0.27, 0.2, 1.84,  0),
 (41, 14, '鸭蛋', '鴨蛋',       180, 12.6, 13.0, 3.1, 0,  565, 106.0,  62, 2.9, 261, 0.17, 0.35, 0.2, 4.98,  0),
 (42, 14, '鹌鹑蛋', '鵪鶉蛋',   160, 12.8, 11.1, 2.1, 0,  515, 106.6,  47, 3.2, 337, 0.11, 0.49, 0.1, 3.08,  0),
 (43, 15, '酱牛肉', '滷牛肉',   246, 31.4, 11.9, 3.2, 0,   76, 869.2,  20, 4.0,  11, 0.05, 0.22, 4.4, 1.25,  0),
 (44, 15, '烤鸡', '烤雞',       240, 22.4, 16.7, 0.1, 0,   99, 472.3,  31, 1.9,  37, 0.03, 0.16, 11.6, 0.22, 0),
 (45, 15, '火腿肠', '火腿腸',   212, 14.0, 10.4, 15.6, 0,  57, 771.2,   9, 4.5,   5, 0.26, 0.43, 2.4, 0.71,  0),
 (46, 16, '蜂蜜', '蜂蜜',       321, 0.4, 1.9, 75.6, 0,     0,   0.3,   4, 1.0,   0, 0,    0.05, 0.1, 0,     3),
 (47, 16, '白砂糖', '白砂糖',   400, 0,   0,   99.9, 0,     0,   0.4,  20, 0.6,   0, 0,    0,    0,   0,     0),
 (48, 16, '苹果酱', '蘋果醬',   277, 0.4, 0.1, 69.0, 0.9,   0,  22.9,  12, 1.2,   0, 0,    0.01, 0,   0,     2),
 (49, 17, '黄豆', '黃豆',       390, 35.0, 16.0, 34.2, 15.5, 0,  2.2, 191, 8.2,  37, 0.41, 0.20, 2.1, 18.90, 0),
 (50, 17, '绿豆', '綠豆',       329, 21.6, 0.8, 62.0, 6.4,  0,   3.2,  81, 6.5,  22, 0.25, 0.11, 2.0, 10.95, 0),
 (51, 17, '红豆', '紅豆',       324, 20.2, 0.6, 63.4, 7.7,  0,   2.2,  74, 7.4,  13, 0.16, 0.11, 2.0, 14.36, 0),
 (52, 18, '草鱼', '草魚',       113, 16.6, 5.2, 0,   0,    86,  46.0,  38, 0.8,  11, 0.04, 0.11, 2.8, 2.03,  0),
 (53, 18, '对虾', '對蝦',        93, 18.6, 0.8, 2.8, 0,   193, 165.2,  62, 1.5,  15, 0.01, 0.07, 1.7, 0.62,  0),
 (54, 18, '河蟹', '河蟹',       103, 17.5, 2.6, 2.3, 0,   267, 193.5, 126, 2.9, 389, 0.06, 0.28, 1.7, 6.09,  0),
 (55, 19, '猪肉(瘦)', '豬肉(瘦)', 143, 20.3, 6.2, 1.5, 0,  81,  57.5,   6, 3.0,  44, 0.54, 0.10, 5.3, 0.34,  0),
 (56, 19, '牛肉(瘦)', '牛肉(瘦)', 106, 20.2, 2.3, 1.2, 0,  58,  53.6,   9, 2.8,   6, 0.07, 0.13, 6.3, 0.35,  0),
 (57, 19, '鸡胸肉', '雞胸肉',   133, 19.4, 5.0, 2.5, 0,    82,  34.4,   3, 0.6,  16, 0.07, 0.13, 10.8, 0.22, 0),
 (58, 20, '麻婆豆腐', '麻婆豆腐', 108, 7.2, 7.5, 3.5, 0.5,  8, 480,   110, 1.5,  15, 0.05, 0.04, 0.6, 3.00,  1),
 (59, 20, '回锅肉', '回鍋肉',   294, 11.0, 26.0, 4.5, 0.8, 60, 560,    12, 1.2,  20, 0.30, 0.08, 2.5, 1.50,  5),
 (60, 20, '宫保鸡丁', '宮保雞丁', 197, 14.0, 12.5, 7.0, 1.0, 55, 520,  20, 1.1,  15, 0.06, 0.08, 5.0, 3.50,  5),
 (61, 21, '寿司', '壽司',       136, 4.6, 1.2, 27.0, 1.0,   7, 260,    10, 0.5,  20, 0.03, 0.03, 1.0, 0.30,  1),
 (62, 21, '咖喱饭', '咖哩飯',   140, 5.5, 4.0, 20.5, 0.9,  15, 340,    15, 0.7,  40, 0.05, 0.05, 1.5, 0.80,  3),
 (63, 21, '泡菜', '泡菜',        15, 1.1, 0.5, 2.4, 1.6,    0, 498,    33, 2.5,   5, 0.01, 0.02, 0.3, 0.10,  0);

-- Each language gets its own rows: chs and chu (any other country) in simplified Chinese, cht in
-- traditional. Ids: group n is category n, 100 + n, 200 + n; food n is n, 1000 + n, 2000 + n.
CREATE TEMP TABLE lang (code TEXT, cat_base INTEGER, food_base INTEGER, trad INTEGER);
INSERT INTO lang VALUES ('chs', 0, 0, 0), ('cht', 100, 1000, 1), ('chu', 200, 2000, 0);

INSERT INTO Medix_Diet_FoodCategory (ID, Name, Language)
  SELECT cat_base + n, CASE trad WHEN 1 THEN cht ELSE chs END, code
  FROM lang, grp ORDER BY cat_base, n;

INSERT INTO Medix_Diet_Food
  SELECT food_base + n, CASE trad WHEN 1 THEN cht ELSE chs END, code,
    Energy, Protein, Fat, Carbohydrate, Fiber, Cholesterin, Na, Ca, Iron, Prepalin, VB1, VB2, VPP, VE, VC
  FROM lang, f ORDER BY food_base, n;

INSERT INTO Medix_Diet_Map_Food_FoodCategory (FoodID, FoodCategoryID)
  SELECT food_base + n, cat_base + g FROM lang, f ORDER BY food_base, n;

COMMIT;
