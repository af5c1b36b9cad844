/*
 * Stored file record with a server id, a type and a domain, folder and name that together form its
 * path. findByPath looks a record up by those three strings, and countFiles counts File rows tied
 * to this record's id. The two getters join the strings into a full path or a thumbnail path.
 */
package com.calmemex.android.database;

import com.calmemex.android.enums.FileType;

import md.BaseEntity;

import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;

import util.ThumbnailNames;

@Entity
public class Document extends BaseEntity
{
    public long id;
    public String serverId;
    public String folder;
    public String domain;
    public String name;
    public FileType type;

    public Document() {}

    public Document(long id, String serverId, String folder, String domain, String name, FileType type)
    {
        this.id = id;
        this.serverId = serverId;
        this.folder = folder;
        this.domain = domain;
        this.name = name;
        this.type = type;
    }

    public static Document findByPath(String name, String folder, String domain)
    {
        // Any null argument returns null with no query; each condition is built with
        // CASE_INSENSITIVE order.
        if (folder != null && name != null && domain != null) {
            QueryBuilder<Document> query = queryBuilder(Document.class);
            query.y(Document_.folder, folder, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            query.y(Document_.name, name, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            query.y(Document_.domain, domain, QueryBuilder.StringOrder.CASE_INSENSITIVE);

            return (Document) query.c().q();
        }

        return null;
    }

    public long countFiles()
    {
        QueryBuilder<File> query = queryBuilder(File.class);
        query.r0(FileFields.folderIdField).s(Document_.fileFolderId, this.id);

        return query.c().b();
    }

    public String getFullPath()
    {
        return this.domain + this.folder + this.name;
    }

    public String getThumbnail()
    {
        // Unlike DocumentModel there is no empty check: name goes straight into
        // ThumbnailNames.forFile before ".jpg" is added.
        return this.domain + this.folder + ThumbnailNames.forFile(this.name) + ".jpg";
    }
}
