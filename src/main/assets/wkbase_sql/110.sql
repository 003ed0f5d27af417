CREATE TABLE IF NOT EXISTS glide_tab (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  url TEXT,
  filename TEXT,
  status INTEGER DEFAULT 0,
  remark TEXT,
  created_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS glide_tab_url_index ON glide_tab (url);
