-- The database side of DatabaseStorage and DatabaseStorageServlet, for PostgreSQL:
-- the table of exported files and the packages BISM_EXPORT_WRITER and BISM_EXPORT_READER
-- (one schema each). Safe to run again:
--   psql -h 127.0.0.1 -U postgres -d test -f bism_export.sql
create schema if not exists bism_export_writer;
create schema if not exists bism_export_reader;

create table if not exists bism_export_writer.export_files (
  group_name bytea not null,
  group_id bytea not null,
  file_name varchar(256) not null,
  text_content text,
  byte_content bytea,
  time_stamp timestamp not null,
  primary key (group_name, group_id, file_name)
);

-- 32 bytes: the group name (first 16) and the group id (last 16).
create or replace function bism_export_writer.get_guid() returns bytea
language sql as $$
  select uuid_send(gen_random_uuid()) || uuid_send(gen_random_uuid())
$$;

-- Appends one chunk to the file's row, creating the row on the first chunk.
create or replace function bism_export_writer.insert_object(p_group_name bytea, p_group_id bytea,
    p_file_name varchar, p_text text, p_bytes bytea) returns timestamp
language plpgsql as $$
begin
  update bism_export_writer.export_files
     set text_content = coalesce(text_content || p_text, text_content, p_text),
         byte_content = coalesce(byte_content || p_bytes, byte_content, p_bytes),
         time_stamp = localtimestamp
   where group_name = p_group_name and group_id = p_group_id and file_name = p_file_name;
  if not found then
    insert into bism_export_writer.export_files
      values (p_group_name, p_group_id, p_file_name, p_text, p_bytes, localtimestamp);
  end if;
  return localtimestamp;
end $$;

-- A cursor of (text, bytes) for the file. With a null id the file is found by group name and
-- file name, and its id is handed back.
create or replace function bism_export_writer.get_object(out p_cursor refcursor, p_group_name bytea,
    inout p_group_id bytea, p_file_name varchar)
language plpgsql as $$
begin
  if to_regclass('bism_export_writer.export_files') is null then
    raise exception '20900: table bism_export_writer.export_files does not exist';
  end if;
  if p_group_id is null then
    select group_id into p_group_id from bism_export_writer.export_files
     where group_name = p_group_name and file_name = p_file_name limit 1;
  end if;
  open p_cursor for select text_content, byte_content from bism_export_writer.export_files
   where group_name = p_group_name and group_id = p_group_id and file_name = p_file_name;
end $$;

-- Deletes the file; a null id matches any id.
create or replace function bism_export_writer.delete_object(p_group_name bytea, p_group_id bytea,
    p_file_name varchar) returns void
language sql as $$
  delete from bism_export_writer.export_files
   where group_name = p_group_name and (p_group_id is null or group_id = p_group_id)
     and file_name = p_file_name
$$;

-- Deletes the files older than the given number of seconds.
create or replace function bism_export_writer.delete_objects(p_seconds integer) returns void
language sql as $$
  delete from bism_export_writer.export_files
   where time_stamp < localtimestamp - p_seconds * interval '1 second'
$$;

create or replace function bism_export_reader.get_object(out p_cursor refcursor, p_group_name bytea,
    inout p_group_id bytea, p_file_name varchar)
language sql as $$
  select * from bism_export_writer.get_object(p_group_name, p_group_id, p_file_name)
$$;

create or replace function bism_export_reader.delete_object(p_group_name bytea, p_group_id bytea,
    p_file_name varchar) returns void
language sql as $$
  select bism_export_writer.delete_object(p_group_name, p_group_id, p_file_name)
$$;

create or replace function bism_export_reader.delete_objects(p_seconds integer) returns void
language sql as $$
  select bism_export_writer.delete_objects(p_seconds)
$$;
