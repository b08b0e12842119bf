-- Schema of pzAppSaves.sqlite, the database that pzDatabaseManager opens through SQLiteAssetHelper
-- (copied from assets/databases/pzAppSaves.sqlite on first open). Every table is shipped empty:
-- the update task (pzUpdateManager.updateBackgroundTask) fills them from the backend's sync JSON,
-- and the screens write the local columns (favourites, bucket-list state, friends).
-- Table prefix "dbnl"; column prefixes are the update task's table codes.
-- user_version 1 is the version pzDatabaseManager passes by default: SQLiteAssetHelper then
-- neither runs onCreate nor looks for an upgrade script.
--
-- The .sqlite beside this file is built from it (run from the project root):
--   rm -f src/main/assets/databases/pzAppSaves.sqlite && python3 -c "import sqlite3; d = sqlite3.connect('src/main/assets/databases/pzAppSaves.sqlite'); d.executescript(open('src/main/assets/databases/pzAppSaves.sql').read()); d.close()"

PRAGMA user_version = 1;

-- Festival data written by the update task

CREATE TABLE dbnl_artists (
	_id INTEGER PRIMARY KEY,
	art_o_id INTEGER,
	art_name TEXT,
	art_desc TEXT,
	art_area_ids TEXT,
	art_day_ids TEXT,
	art_playtime TEXT,
	art_b2b TEXT,
	art_b2b_name TEXT,
	art_b2b_link TEXT,
	art_project_name TEXT,
	art_mc TEXT,
	art_live TEXT,
	art_order TEXT,
	art_image TEXT,
	art_image_updated TEXT,
	art_country TEXT,
	art_likes TEXT,
	art_active INTEGER,
	art_fav INTEGER DEFAULT 0,
	art_dj_set INTEGER DEFAULT 0
);

CREATE TABLE dbnl_days (
	_id INTEGER PRIMARY KEY,
	day_o_id INTEGER,
	day_name TEXT,
	day_date TEXT,
	day_e_date TEXT,
	day_active INTEGER
);

CREATE TABLE dbnl_areas (
	_id INTEGER PRIMARY KEY,
	area_o_id INTEGER,
	area_name TEXT,
	area_banner TEXT,
	area_anthem TEXT,
	area_genre TEXT,
	area_day_ids TEXT,
	area_order INTEGER,
	area_active INTEGER
);

CREATE TABLE dbnl_info (
	_id INTEGER PRIMARY KEY,
	info_o_id INTEGER,
	info_title TEXT,
	info_summary TEXT,
	info_desc TEXT,
	info_lang TEXT,
	info_type TEXT,
	info_active INTEGER
);

CREATE TABLE dbnl_bucketlist_items (
	_id INTEGER PRIMARY KEY,
	buck_o_id INTEGER,
	buck_title TEXT,
	buck_description TEXT,
	buck_day TEXT,
	buck_type TEXT,
	buck_area_ids TEXT,
	buck_beacon_id TEXT,
	buck_active INTEGER,
	buck_usr_added INTEGER DEFAULT 0,
	buck_usr_completed INTEGER DEFAULT 0
);

CREATE TABLE dbnl_acts (
	_id INTEGER PRIMARY KEY,
	act_o_id INTEGER,
	act_name TEXT,
	act_image TEXT,
	act_desc TEXT,
	act_area_ids TEXT,
	act_day_ids TEXT,
	act_playtime TEXT,
	act_order TEXT,
	act_active INTEGER
);

CREATE TABLE dbnl_faq (
	_id INTEGER PRIMARY KEY,
	faq_o_id INTEGER,
	faq_title TEXT,
	faq_menu TEXT,
	faq_desc TEXT,
	faq_lang TEXT,
	faq_childs TEXT,
	faq_parent TEXT,
	faq_type TEXT,
	faq_active INTEGER
);

CREATE TABLE dbnl_socials (
	_id INTEGER PRIMARY KEY,
	soc_o_id INTEGER,
	soc_s_id TEXT,
	soc_message TEXT,
	soc_image TEXT,
	soc_video TEXT,
	soc_user TEXT,
	soc_source TEXT,
	soc_type TEXT,
	soc_posted TEXT,
	soc_active INTEGER
);

CREATE TABLE dbnl_music (
	_id INTEGER PRIMARY KEY,
	snd_o_id INTEGER,
	snd_artist TEXT,
	snd_title TEXT,
	snd_area TEXT,
	snd_year TEXT,
	snd_country TEXT,
	snd_link TEXT,
	snd_active INTEGER
);

CREATE TABLE dbnl_news (
	_id INTEGER PRIMARY KEY,
	news_o_id INTEGER,
	news_title TEXT,
	news_date TEXT,
	news_html TEXT,
	news_plain TEXT,
	news_active INTEGER
);

CREATE TABLE dbnl_market (
	_id INTEGER PRIMARY KEY,
	mar_o_id INTEGER,
	mar_name TEXT,
	mar_desc TEXT,
	mar_price TEXT,
	mar_currency TEXT,
	mar_type TEXT,
	mar_active INTEGER
);

CREATE TABLE dbnl_areas_livesets (
	_id INTEGER PRIMARY KEY,
	area_ls_o_id INTEGER,
	area_ls_area_id TEXT,
	area_ls_artist_id TEXT,
	area_ls_day_id TEXT,
	area_ls_link TEXT,
	area_ls_active INTEGER
);

CREATE TABLE dbnl_events (
	_id INTEGER PRIMARY KEY,
	evnt_o_id INTEGER,
	evnt_active INTEGER,
	evnt_age TEXT,
	evnt_artist_ids TEXT,
	evnt_date TEXT,
	evnt_desc TEXT,
	evnt_free TEXT,
	evnt_image TEXT,
	evnt_image_updated TEXT,
	evnt_name TEXT,
	evnt_price TEXT,
	evnt_promoter_ids TEXT,
	evnt_type TEXT,
	evnt_venue_id TEXT,
	evnt_facebook TEXT,
	evnt_featured TEXT,
	evnt_ticket_url TEXT,
	evnt_win TEXT
);

CREATE TABLE dbnl_venues (
	_id INTEGER PRIMARY KEY,
	ven_o_id INTEGER,
	ven_active INTEGER,
	ven_address TEXT,
	ven_city TEXT,
	ven_coords TEXT,
	ven_email TEXT,
	ven_image TEXT,
	ven_image_updated TEXT,
	ven_name TEXT,
	ven_phone TEXT,
	ven_state TEXT,
	ven_type TEXT,
	ven_www TEXT,
	ven_zipcode TEXT
);

CREATE TABLE dbnl_promoters (
	_id INTEGER PRIMARY KEY,
	prom_o_id INTEGER,
	prom_active INTEGER,
	prom_desc TEXT,
	prom_image TEXT,
	prom_image_updated TEXT,
	prom_name TEXT
);

CREATE TABLE dbnl_travel (
	_id INTEGER PRIMARY KEY,
	trav_o_id INTEGER,
	trav_name TEXT,
	trav_address TEXT,
	trav_phone TEXT,
	trav_type TEXT,
	trav_lat TEXT,
	trav_long TEXT,
	trav_email TEXT,
	trav_other TEXT,
	trav_image TEXT,
	trav_image_updated TEXT,
	trav_active INTEGER
);

CREATE TABLE dbnl_beacons (
	_id INTEGER PRIMARY KEY,
	beacon_o_id INTEGER,
	beacon_uid TEXT,
	beacon_major TEXT,
	beacon_minor TEXT,
	beacon_name TEXT,
	beacon_location TEXT,
	beacon_other TEXT,
	beacon_active INTEGER
);

CREATE TABLE dbnl_horoscope (
	_id INTEGER PRIMARY KEY,
	hor_o_id INTEGER,
	hor_title TEXT,
	hor_desc TEXT,
	hor_index TEXT,
	hor_date TEXT,
	hor_active INTEGER
);

CREATE TABLE dbnl_groceries (
	_id INTEGER PRIMARY KEY,
	groc_o_id INTEGER,
	groc_name TEXT,
	groc_unit TEXT,
	groc_price TEXT,
	groc_type TEXT,
	groc_active INTEGER
);

-- Local data written by the app itself

CREATE TABLE dbnl_user_bucketlist_items (
	_id INTEGER PRIMARY KEY,
	usrba_title TEXT,
	usrba_added TEXT,
	usrba_active INTEGER DEFAULT 1,
	usrba_usr_completed INTEGER DEFAULT 0
);

CREATE TABLE dbnl_friends (
	_id INTEGER PRIMARY KEY,
	friend_o_id INTEGER,
	friend_name TEXT,
	friend_fb_id TEXT,
	friend_location TEXT,
	friend_updated TEXT
);
