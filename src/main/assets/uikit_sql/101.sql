CREATE TABLE friend_apply (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  uid TEXT,
  to_uid TEXT,
  name TEXT,
  to_name TEXT,
  status INTEGER DEFAULT 0,
  remark TEXT,
  token TEXT,
  vercode TEXT,
  created_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS friend_apply_uid_index ON friend_apply (uid);
CREATE TABLE contacts (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  uid TEXT,
  status INTEGER DEFAULT 0,
  follow INTEGER DEFAULT 0
);
CREATE UNIQUE INDEX IF NOT EXISTS contacts_uid_index ON contacts (uid);
