CREATE TABLE IF NOT EXISTS message (
  client_seq INTEGER PRIMARY KEY AUTOINCREMENT,
  message_id TEXT,
  message_seq INTEGER DEFAULT 0,
  client_msg_no TEXT,
  order_seq INTEGER DEFAULT 0,
  timestamp INTEGER DEFAULT 0,
  from_uid TEXT,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  type INTEGER DEFAULT 0,
  content TEXT,
  status INTEGER DEFAULT 0,
  voice_status INTEGER DEFAULT 0,
  is_deleted INTEGER DEFAULT 0,
  searchable_word TEXT,
  setting INTEGER DEFAULT 0,
  flame INTEGER DEFAULT 0,
  flame_second INTEGER DEFAULT 0,
  viewed INTEGER DEFAULT 0,
  viewed_at INTEGER DEFAULT 0,
  topic_id TEXT,
  expire_time INTEGER DEFAULT 0,
  expire_timestamp INTEGER DEFAULT 0,
  extra TEXT,
  created_at TEXT,
  updated_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS message_client_msg_no_index ON message (client_msg_no);
CREATE INDEX IF NOT EXISTS message_channel_index ON message (channel_id, channel_type, order_seq);
CREATE INDEX IF NOT EXISTS message_message_id_index ON message (message_id);

CREATE TABLE IF NOT EXISTS message_extra (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  message_id TEXT,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  readed INTEGER DEFAULT 0,
  readed_count INTEGER DEFAULT 0,
  unread_count INTEGER DEFAULT 0,
  revoke INTEGER DEFAULT 0,
  revoker TEXT,
  is_mutual_deleted INTEGER DEFAULT 0,
  extra_version INTEGER DEFAULT 0,
  edited_at INTEGER DEFAULT 0,
  content_edit TEXT,
  ogp TEXT,
  needUpload INTEGER DEFAULT 0,
  is_pinned INTEGER DEFAULT 0
);
CREATE UNIQUE INDEX IF NOT EXISTS message_extra_message_id_index ON message_extra (message_id);

CREATE TABLE IF NOT EXISTS message_reaction (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  uid TEXT,
  name TEXT,
  emoji TEXT,
  message_id TEXT,
  seq INTEGER DEFAULT 0,
  is_deleted INTEGER DEFAULT 0,
  created_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS message_reaction_index ON message_reaction (message_id, uid, emoji);

CREATE TABLE IF NOT EXISTS conversation (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  last_client_msg_no TEXT,
  last_msg_timestamp INTEGER DEFAULT 0,
  last_msg_seq INTEGER DEFAULT 0,
  unread_count INTEGER DEFAULT 0,
  is_deleted INTEGER DEFAULT 0,
  version INTEGER DEFAULT 0,
  page_version TEXT DEFAULT '0',
  offset_msg_seq INTEGER DEFAULT 0,
  is_disband INTEGER DEFAULT 0,
  parent_channel_id TEXT,
  parent_channel_type INTEGER DEFAULT 0,
  extra TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS conversation_channel_index ON conversation (channel_id, channel_type);

CREATE TABLE IF NOT EXISTS conversation_extra (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  keep_message_seq INTEGER DEFAULT 0,
  keep_offset_y INTEGER DEFAULT 0,
  draft TEXT,
  browse_to INTEGER DEFAULT 0,
  draft_updated_at INTEGER DEFAULT 0,
  version INTEGER DEFAULT 0
);
CREATE UNIQUE INDEX IF NOT EXISTS conversation_extra_channel_index ON conversation_extra (channel_id, channel_type);

CREATE TABLE IF NOT EXISTS channel (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  channel_name TEXT,
  channel_remark TEXT,
  signature TEXT,
  show_nick INTEGER DEFAULT 0,
  username TEXT,
  avatar TEXT,
  avatar_cache_key TEXT,
  top INTEGER DEFAULT 0,
  save INTEGER DEFAULT 0,
  mute INTEGER DEFAULT 0,
  forbidden INTEGER DEFAULT 0,
  invite INTEGER DEFAULT 0,
  status INTEGER DEFAULT 0,
  follow INTEGER DEFAULT 0,
  is_deleted INTEGER DEFAULT 0,
  created_at TEXT,
  updated_at TEXT,
  version INTEGER DEFAULT 0,
  online INTEGER DEFAULT 0,
  last_offline INTEGER DEFAULT 0,
  receipt INTEGER DEFAULT 0,
  robot INTEGER DEFAULT 0,
  category TEXT,
  seat INTEGER DEFAULT 0,
  flame INTEGER DEFAULT 0,
  flame_second INTEGER DEFAULT 0,
  device_flag INTEGER DEFAULT 0,
  parent_channel_id TEXT,
  parent_channel_type INTEGER DEFAULT 0,
  share_no TEXT,
  is_destroy INTEGER DEFAULT 0,
  user_status INTEGER DEFAULT 0,
  setting_blacklist INTEGER DEFAULT 0,
  pinned_hide INTEGER DEFAULT 0,
  extra TEXT,
  remote_extra TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS channel_index ON channel (channel_id, channel_type);

CREATE TABLE IF NOT EXISTS channel_members (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  member_uid TEXT,
  member_name TEXT,
  member_remark TEXT,
  member_avatar TEXT,
  member_avatar_cache_key TEXT,
  member_invite_uid TEXT,
  role INTEGER DEFAULT 0,
  status INTEGER DEFAULT 0,
  user_status INTEGER DEFAULT 0,
  is_deleted INTEGER DEFAULT 0,
  is_destroy INTEGER DEFAULT 0,
  setting_blacklist INTEGER DEFAULT 0,
  robot INTEGER DEFAULT 0,
  version INTEGER DEFAULT 0,
  forbidden_expiration_time INTEGER DEFAULT 0,
  vip INTEGER DEFAULT 0,
  vip_expire INTEGER DEFAULT 0,
  sign_list TEXT,
  extra TEXT,
  created_at TEXT,
  updated_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS channel_members_index ON channel_members (channel_id, channel_type, member_uid);

CREATE TABLE IF NOT EXISTS reminders (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  reminder_id INTEGER DEFAULT 0,
  message_id TEXT,
  message_seq INTEGER DEFAULT 0,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  uid TEXT,
  type INTEGER DEFAULT 0,
  text TEXT,
  data TEXT,
  is_locate INTEGER DEFAULT 0,
  version INTEGER DEFAULT 0,
  done INTEGER DEFAULT 0,
  needUpload INTEGER DEFAULT 0,
  publisher TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS reminders_reminder_id_index ON reminders (reminder_id);

CREATE TABLE IF NOT EXISTS robot (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  robot_id TEXT,
  username TEXT,
  placeholder TEXT,
  inline_on INTEGER DEFAULT 0,
  status INTEGER DEFAULT 1,
  version INTEGER DEFAULT 0,
  created_at TEXT,
  updated_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS robot_robot_id_index ON robot (robot_id);

CREATE TABLE IF NOT EXISTS robot_menu (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  robot_id TEXT,
  cmd TEXT,
  remark TEXT,
  type TEXT,
  created_at TEXT,
  updated_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS robot_menu_index ON robot_menu (robot_id, cmd);

CREATE TABLE IF NOT EXISTS message_pinned (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  message_id TEXT,
  message_seq INTEGER DEFAULT 0,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0,
  is_deleted INTEGER DEFAULT 0,
  version INTEGER DEFAULT 0,
  created_at TEXT,
  updated_at TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS message_pinned_message_id_index ON message_pinned (message_id);

CREATE TABLE IF NOT EXISTS message_memo_detail (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  memo_id TEXT,
  version INTEGER DEFAULT 0,
  title TEXT,
  searchContents TEXT
);
CREATE UNIQUE INDEX IF NOT EXISTS message_memo_detail_version_index ON message_memo_detail (version);

CREATE TABLE IF NOT EXISTS message_memo_record (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  memo_id TEXT,
  version INTEGER DEFAULT 0,
  message_seq INTEGER DEFAULT 0,
  channel_id TEXT,
  channel_type INTEGER DEFAULT 0
);
CREATE UNIQUE INDEX IF NOT EXISTS message_memo_record_index ON message_memo_record (channel_id, channel_type, message_seq);
