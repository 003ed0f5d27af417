CREATE TABLE sticker (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  path TEXT,
  category TEXT DEFAULT '',
  title TEXT,
  placeholder TEXT,
  format TEXT,
  searchable_word TEXT,
  width INTEGER DEFAULT 0,
  height INTEGER DEFAULT 0,
  sort_num INTEGER DEFAULT 0,
  local_path TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS sticker_path_index ON sticker (path);
CREATE TABLE sticker_category (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  category TEXT,
  cover TEXT,
  cover_lim TEXT,
  title TEXT,
  description TEXT,
  sort_num INTEGER DEFAULT 0,
  is_vip_unlocked INTEGER DEFAULT 0
);
