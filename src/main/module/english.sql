-- The English language module: the schema of <filesDir>/chefchili.db that RecipeDatabase reads.
-- build/module.sh turns this text into chefchili.db and zips it as the app's asset english.zip,
-- which LanguageExtractTask hands to ModuleExtractTask on the first start. It holds no recipes:
-- only the rows that set up the home tiles and the filter groups.

CREATE TABLE recipe (
  recipe_id      INTEGER PRIMARY KEY, -- first column: select * is read by index 0
  recipe_name    TEXT,
  image          TEXT,
  rating         TEXT,
  is_paid        INTEGER DEFAULT 0,   -- 1 = unlocked for non-premium users
  beef_flag      INTEGER DEFAULT 0,
  pork_flag      INTEGER DEFAULT 0,
  is_vegan       INTEGER DEFAULT 0,
  is_veg         INTEGER DEFAULT 0,
  is_nonveg      INTEGER DEFAULT 0,
  Liqueur        INTEGER DEFAULT 0,
  rank           INTEGER DEFAULT 0,
  actual_time    TEXT,
  servings       INTEGER,
  calories_value REAL,
  keto_phases    TEXT,                -- 'p1|p2|p3', each '0' or '1'
  type_of_diet   TEXT,                -- ',a,b,'
  base_ing       TEXT,                -- '|a|b|'
  ingredients    TEXT,                -- 'name|amount|ingredient_name|name with amount|units,...'; units is a number
  method         TEXT,
  also_known_as  TEXT,                -- 'alias1|alias2'
  soundx         TEXT,
  food_type TEXT, taste_bud TEXT, country TEXT, continent TEXT, ethnicity TEXT,
  eating_time TEXT, course TEXT, occasion TEXT, flavor TEXT, theme TEXT,
  festival TEXT, season TEXT, action TEXT
);

CREATE TABLE category (cat_id INTEGER, category_name TEXT, table_name TEXT, status INTEGER, "order" INTEGER);

CREATE TABLE home_category (cat_id INTEGER, home_category_name TEXT, home_category_name_english TEXT,
  table_name TEXT, status INTEGER, new_ui_status INTEGER, "order" INTEGER);

-- One item table per category column of recipe (CategoryTables.tableNames).
CREATE TABLE food_type (food_type_id INTEGER, food_type_name TEXT, image TEXT, status INTEGER,
  recipe_count INTEGER DEFAULT 0, recipe_count_veg INTEGER DEFAULT 0, recipe_count_vegan INTEGER DEFAULT 0, recipe_count_non_veg INTEGER DEFAULT 0,
  keto_phase_1_count INTEGER DEFAULT 0, keto_phase_2_count INTEGER DEFAULT 0, keto_phase_3_count INTEGER DEFAULT 0);
CREATE TABLE taste_bud (taste_bud_id INTEGER, taste_bud_name TEXT, image TEXT, status INTEGER,
  recipe_count INTEGER DEFAULT 0, recipe_count_veg INTEGER DEFAULT 0, recipe_count_vegan INTEGER DEFAULT 0, recipe_count_non_veg INTEGER DEFAULT 0,
  keto_phase_1_count INTEGER DEFAULT 0, keto_phase_2_count INTEGER DEFAULT 0, keto_phase_3_count INTEGER DEFAULT 0);
CREATE TABLE country (country_id INTEGER, country_name TEXT, image TEXT, status INTEGER,
  recipe_count INTEGER DEFAULT 0, recipe_count_veg INTEGER DEFAULT 0, recipe_count_vegan INTEGER DEFAULT 0, recipe_count_non_veg INTEGER DEFAULT 0,
  keto_phase_1_count INTEGER DEFAULT 0, keto_phase_2_count INTEGER DEFAULT 0, keto_phase_3_count INTEGER DEFAULT 0);
CREATE TABLE course (course_id INTEGER, course_name TEXT, image TEXT, status INTEGER,
  recipe_count INTEGER DEFAULT 0, recipe_count_veg INTEGER DEFAULT 0, recipe_count_vegan INTEGER DEFAULT 0, recipe_count_non_veg INTEGER DEFAULT 0,
  keto_phase_1_count INTEGER DEFAULT 0, keto_phase_2_count INTEGER DEFAULT 0, keto_phase_3_count INTEGER DEFAULT 0);
CREATE TABLE action (action_id INTEGER, action_name TEXT, image TEXT, status INTEGER,
  recipe_count INTEGER DEFAULT 0, recipe_count_veg INTEGER DEFAULT 0, recipe_count_vegan INTEGER DEFAULT 0, recipe_count_non_veg INTEGER DEFAULT 0,
  keto_phase_1_count INTEGER DEFAULT 0, keto_phase_2_count INTEGER DEFAULT 0, keto_phase_3_count INTEGER DEFAULT 0);
CREATE TABLE type_of_diet (type_of_diet_id INTEGER, type_of_diet_name TEXT, image TEXT, status INTEGER, "order" INTEGER,
  recipe_count INTEGER DEFAULT 0, recipe_count_veg INTEGER DEFAULT 0, recipe_count_vegan INTEGER DEFAULT 0, recipe_count_non_veg INTEGER DEFAULT 0,
  keto_phase_1_count INTEGER DEFAULT 0, keto_phase_2_count INTEGER DEFAULT 0, keto_phase_3_count INTEGER DEFAULT 0);

CREATE TABLE base_ingredient (id INTEGER PRIMARY KEY, base_ing_name TEXT, base_ing_image TEXT, also_known_as TEXT,
  language_id INTEGER, item_status INTEGER DEFAULT 1, beef_flag INTEGER DEFAULT 0, pork_flag INTEGER DEFAULT 0,
  ing_type TEXT, ing_sub_type TEXT, rich_value TEXT);
CREATE TABLE ld_word (language_id INTEGER, meaning TEXT);
CREATE TABLE benefits_tips (base_ing_id INTEGER, benefits TEXT, image TEXT);
CREATE TABLE ingredient (ingredient_id INTEGER PRIMARY KEY, ingredient_name TEXT, status INTEGER DEFAULT 1,
  tag_name TEXT, aka TEXT, soundx TEXT, beef_flag INTEGER DEFAULT 0, pork_flag INTEGER DEFAULT 0);
CREATE TABLE actual_xref_base_ingredient (actual_ing_id INTEGER, base_ing_id INTEGER);
CREATE TABLE ingredient_name_exceptions (Exceptions TEXT);

CREATE TABLE base_ingredient_nutritional_value (base_ing_id INTEGER, ingredient_type TEXT,
  calories REAL, carbohydrate_g REAL, fiber_g REAL, sugars_g REAL, starch_g REAL, saturated_fat_g REAL, fat_g REAL,
  monounsaturated_fat REAL, polyunsaturated_fat REAL, protein_g REAL, vitamin_A_mcg REAL, vitamin_C_mg REAL, vitamin_D_iu REAL,
  vitamin_E_mg REAL, vitamin_K_mcg REAL, alanine_g REAL, vitamin_B1 REAL, riboflavin_mg REAL, niacin_mg REAL,
  vitamin_B6_mg REAL, folate_mcg REAL, vitamin_B12_mcg REAL, vitamin_D2_D3_mcg REAL, pantothenic_acid_mg REAL, choline_mg REAL,
  betaine_mg REAL, calcium_mg REAL, iron_mg REAL, magnesium_mg REAL, phosphorus_mg REAL, potassium_mg REAL,
  sodium_mg REAL, zinc_mg REAL, copper_mg REAL, manganese_mg REAL, selenium_mcg REAL, fluoride_mcg REAL,
  carotene_alpha_mcg REAL, carotene_beta_mcg REAL, cryptoxanthin_beta_mcg REAL, folic_acid_mcg REAL, lutein_zeaxanthin_mcg REAL, lycopene_mcg REAL,
  retinol_mcg REAL, tocopherol_beta_mg REAL, tocopherol_delta_mg REAL, tocopherol_gamma_mg REAL, arginine_g REAL, aspartic_acid_g REAL,
  cystine_g REAL, glutamic_acid_g REAL, glycine_g REAL, histidine_g REAL, isoleucine_g REAL, leucine_g REAL,
  lysine_g REAL, methionine_g REAL, phenylalanine_g REAL, proline_g REAL, serine_g REAL, threonine_g REAL,
  tryptophan_g REAL, tyrosine_g REAL, valine_g REAL, fructose_g REAL, galactose_g REAL, glucose_dextrose_g REAL,
  lactose_g REAL, maltose_g REAL, sucrose_g REAL, saturated_fatty_acids_g REAL, butanoic_acid_g REAL, decanoic_acid_g REAL,
  docosanoic_acid_g REAL, pentadecanoic_acid_g REAL, dodecanoic_acid_g REAL, eicosanoic_acid_g REAL, heptadecanoic_acid_g REAL, hexadecanoic_acid_g REAL,
  hexanoic_acid_g REAL, octadecanoic_acid_g REAL, octanoic_acid_g REAL, tetracosanoic_acid_g REAL, tetradecanoic_acid_g REAL, docosenoic_acid_g REAL,
  eicosenoic_acid_g REAL, heptadecenoic_acid_g REAL, hexadecenoic_acid_g REAL, octadecenoic_acid_g REAL, pentadecenoic_acid_g REAL, tetradecenoic_acid_g REAL,
  cisciseicosadienoicn6_acid_g REAL, docosahexaenoicn_acid_g REAL, docosapentaenoicn_acid_g REAL, eicosadienoic_acid_g REAL, eicosapentaenoicn_acid_g REAL, eicosatetraenoic_acid_g REAL,
  octadecadienoic_acid_g REAL, octadecatetraenoic_acid_g REAL, octadecatrienoic_acid_g REAL, cholesterol_mg REAL, caffeine_mg REAL, water_g REAL,
  phytosterols_mg REAL, alcoholethyl_g REAL, ash_g REAL, dihydrophylloquinone_mcg REAL, theobromine_mg REAL);

CREATE TABLE nutrition_unit (id INTEGER, nutrition_name TEXT, ui_name TEXT, unit TEXT);
CREATE TABLE nutrition (nutrition_name TEXT, daily_values TEXT);
CREATE TABLE tbl_units (units TEXT, gram_equivalent TEXT);
CREATE TABLE tips (tips_msg TEXT, sub_cat TEXT, status INTEGER, base_ingredient TEXT);
CREATE TABLE word_of_day (message TEXT, column_name TEXT, separator TEXT, status INTEGER);
CREATE TABLE tbl_base_appliances (appliance_name TEXT, appliance_image TEXT);
CREATE TABLE tbl_base_appliances_xref_action (appliances_name TEXT, action_name TEXT);
CREATE TABLE yoga (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, description TEXT, youtube_url TEXT);
CREATE TABLE yoga_type (id INTEGER PRIMARY KEY AUTOINCREMENT, yoga_id INTEGER, type_name TEXT, activity_id INTEGER, activity_name TEXT);
CREATE TABLE recipe_preparation_video (recipe_id INTEGER UNIQUE, youtube_url TEXT);
CREATE TABLE method_desc (_id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT);
CREATE TABLE size (zip_size INTEGER);

-- The home tiles: the English names are the keys the home screen switches on.
INSERT INTO home_category VALUES (1, 'Courses', 'Courses', 'course', 1, 1, 1);
INSERT INTO home_category VALUES (2, 'All Recipes', 'All Recipes', 'recipe', 1, 1, 2);
INSERT INTO home_category VALUES (3, 'Food Type', 'Food Type', 'food_type', 1, 1, 3);
INSERT INTO home_category VALUES (4, 'Cooking Type', 'Cooking Type', 'action', 1, 1, 4);
INSERT INTO home_category VALUES (5, 'Taste Buds', 'Taste Buds', 'taste_bud', 1, 1, 5);

-- The filter groups: each table_name is a category column of recipe and an item table above.
INSERT INTO category VALUES (1, 'Course', 'course', 1, 1);
INSERT INTO category VALUES (2, 'Food Type', 'food_type', 1, 2);
INSERT INTO category VALUES (3, 'Taste', 'taste_bud', 1, 3);
INSERT INTO category VALUES (4, 'Cooking Type', 'action', 1, 4);
INSERT INTO category VALUES (5, 'Diet', 'type_of_diet', 1, 5);
INSERT INTO category VALUES (6, 'Country', 'country', 1, 6);
