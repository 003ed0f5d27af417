CREATE TABLE IF NOT EXISTS cmd (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  client_msg_no TEXT,
  message_id TEXT,
  message_seq BIGINT DEFAULT 0,
  cmd TEXT,
  param TEXT,
  sign TEXT,
  timestamp BIGINT DEFAULT 0,
  created_at TEXT,
  is_deleted INTEGER DEFAULT 0,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0
);
