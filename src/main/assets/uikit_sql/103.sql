CREATE TABLE prohibit_words (
  id INTEGER PRIMARY KEY,
  content TEXT,
  is_deleted INTEGER DEFAULT 0,
  version INTEGER DEFAULT 0,
  created_at TEXT
);
