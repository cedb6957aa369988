/*
 * Shows a list of attached documents under either a title line or a count line, and opens
 * documents or finished downloads in other apps. setDocumentsWithCount passes the list to
 * DocumentsAdapter, which shows at most maxDocumentsToShow rows, and chooses which header line is
 * visible. Title clicks, other clicks routed here and row clicks go to DocumentEventListener. Each
 * row shows a delete button only while a DocumentDeleteListener is set. The static helpers work
 * without an instance: openDocument starts a viewer for a document URL, and
 * downloadCompleteReceiver opens a finished DownloadManager download through showDownloadedFile
 * and openFile.
 */
package com.garlevio.android.voicestorm.customviews;

import android.util.TypedValue;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.locale.ShareIntents;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;

import app.api.PostHelper;
import app.api.ThemeAttrs;

import views.TextViewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentsView extends LinearLayout implements View.OnClickListener {
    /**
     * Upper bound on rows shown. It defaults to Integer.MAX_VALUE when the attribute is absent, so
     * every document is shown.
     */
    Integer maxDocumentsToShow;
    int itemPaddingPx;
    TextView titleView;
    TextView countView;
    RecyclerView recyclerView;
    DocumentsView.DocumentEventListener eventListener;
    DocumentsView.DocumentDeleteListener deleteListener;
    DocumentsView.DocumentsAdapter adapter;
    int spacingPx;
    /**
     * Drawable applied to each row's card. It holds -1 only until the constructor reads the
     * attribute.
     */
    int itemBackgroundRes = -1;

    /**
     * The action and extra strings are the values of DownloadManager.ACTION_DOWNLOAD_COMPLETE and
     * EXTRA_DOWNLOAD_ID. A missing id becomes 0.
     */
    public static BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                DocumentsView.onDownloadComplete(context, intent.getLongExtra("extra_download_id", 0L));
            }

        }
    };

    public DocumentsView(Context context) {
        this(context, null);
    }

    public DocumentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 1 of the styled attributes is read as the row limit and index 0 as the row
        // background, so the order of ThemeAttrs.documentsViewAttrs has to match.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.documentsViewAttrs, defStyleAttr, 0);
        this.maxDocumentsToShow = array.getInteger(1, Integer.MAX_VALUE);
        this.itemBackgroundRes = array.getResourceId(0, R.drawable.bg_grey_seafoam_rs);
        array.recycle();
        this.titleView = (new TextViewBuilder(this.getContext())).build();
        this.countView = (new TextViewBuilder(this.getContext())).build();
        this.recyclerView = new RecyclerView(this.getContext());
        this.adapter = new DocumentsView.DocumentsAdapter();
        this.itemPaddingPx = ViewUtils.dpToPx(this.getContext(), 16.0F);
        this.spacingPx = ViewUtils.dpToPx(this.getContext(), 10.0F);
        this.setOrientation(LinearLayout.VERTICAL);
        // onClick uses the fixed id 1 to tell the title apart from other clicked views.
        this.titleView.setId(1);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        this.titleView.setTextColor(ContextCompat.getColor(context, R.color.link_color));
        this.titleView.setOnClickListener(this);
        this.recyclerView.setLayoutManager(new com.garlevio.android.voicestorm.LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        this.recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // With nested scrolling off, the list does not take part in an enclosing scrolling
        // parent's nested scrolling.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.adapter);
        this.countView.setId(2);
        this.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        this.countView.setTextColor(ContextCompat.getColor(context, R.color.text_color_light));
        // Children stack in this order: title, list (wrapped in a RelativeLayout), count.
        this.addView(this.titleView);
        RelativeLayout rv = new RelativeLayout(this.getContext());
        rv.addView(this.recyclerView);
        this.addView(rv);
        this.addView(this.countView);
        // In the layout editor preview, one sample document is shown so the layout is visible.
        if (this.isInEditMode()) {
            this.maxDocumentsToShow = 1;
            List documentInfoList = new ArrayList();
            DsApiDocumentInfo encCreate = new DsApiDocumentInfo();
            encCreate.extension = ".doc";
            encCreate.fileName = "document.doc";
            encCreate.mimeType = "text/doc";
            encCreate.id = "id";
            documentInfoList.add(encCreate);
            this.setDocuments(documentInfoList);
        }

    }

    static void onDownloadComplete(Context context, long downloadId) {
        showDownloadedFile(context, downloadId);
    }

    /**
     * Returns false and does nothing when the document has no URL. Otherwise ShareIntents may
     * supply an intent for the URL; if it does not, WebActivity is opened with the URL and file
     * name as extras. setFlags replaces any flags the returned intent had with
     * FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs.
     */
    public static boolean openDocument(Context context, DsApiDocumentInfo doc) {
        if (!TextUtils.isEmpty(doc.url)) {
            Intent targetIntent = ShareIntents.getIntentForUrl(context, doc.url);
            if (targetIntent == null) {
                targetIntent = new Intent();
                targetIntent.setClass(context, WebActivity.class);
                targetIntent.setAction("android.intent.action.VIEW");
                targetIntent.putExtra("com.garlevio.android.voicestorm.PostUrl", doc.url);
                targetIntent.putExtra("com.garlevio.android.voicestorm.WebActivityTitle", doc.fileName);
            }

            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up the download by id. The file is opened only if the row exists, its status is
     * successful and it has a local URI. The column names are DownloadManager's status, local URI
     * and media type columns.
     */
    private static void showDownloadedFile(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            String urlString = cursor.getString(cursor.getColumnIndex("local_uri"));
            String type = cursor.getString(cursor.getColumnIndex("media_type"));
            if (status == DownloadManager.STATUS_SUCCESSFUL && urlString != null) {
                openFile(context, Uri.parse(urlString), type);
            }
        }

        cursor.close();
    }

    /**
     * A null URI does nothing.
     */
    public static void openFile(Context context, Uri localUri, String type) {
        if (localUri != null) {
            // file: URIs are turned into content URIs through the app's FileProvider, whose
            // authority is the package name plus .fileprovider. Android 7 and later reject file
            // URIs passed to other apps.
            if ("file".equals(localUri.getScheme())) {
                File file = new File(localUri.getPath());
                localUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            }

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(localUri, type);
            // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the viewer read the content URI.
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when context is not an Activity.
            intent.setFlags(1 | 268435456);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file!", Toast.LENGTH_LONG).show();
            }

        }
    }

    public void setDocuments(List<DsApiDocumentInfo> documentInfoList) {
        this.setDocumentsWithCount(documentInfoList, 0);
    }

    /**
     * A null or empty list hides the whole view and leaves the adapter's old items in place. A
     * postDocCount below 1 shows the plural title with the list size. Otherwise only the count
     * line shows, formatted with the list size and postDocCount. Example: 3 documents with
     * postDocCount 0 shows the title for 3; with postDocCount 5 the count string gets 3 and 5 and
     * the title is hidden.
     */
    public void setDocumentsWithCount(List<DsApiDocumentInfo> documentInfoList, int postDocCount) {
        if (documentInfoList != null && !documentInfoList.isEmpty()) {
            this.setVisibility(VISIBLE);
            this.adapter.updateItems(documentInfoList);
            if (postDocCount < 1) {
                this.titleView.setText(this.getContext().getResources().getQuantityString(R.plurals.attached_documents, documentInfoList.size(), new Object[]{documentInfoList.size()}));
                this.titleView.setVisibility(VISIBLE);
                this.countView.setVisibility(GONE);
            } else {
                this.countView.setText(this.getContext().getResources().getString(R.string.document_count, new Object[]{documentInfoList.size(), postDocCount}));
                this.countView.setVisibility(VISIBLE);
                this.titleView.setVisibility(GONE);
            }
        } else {
            this.setVisibility(GONE);
        }

    }

    /**
     * Only the view with id 1 (the title) reaches onTitleClick; any other view whose listener is
     * this one goes to onClick. Nothing happens without an eventListener.
     */
    public void onClick(View view) {
        if (view.getId() != 1) {
            if (this.eventListener != null) {
                this.eventListener.onClick(this);
            }
        } else if (this.eventListener != null) {
            this.eventListener.onTitleClick(this);
        }

    }

    public void setDeleteListener(DocumentsView.DocumentDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEventListener(DocumentsView.DocumentEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Rebinding makes getItemCount apply the new limit, and the layout request lets the view's
     * height follow the new row count.
     */
    public void setMaxDocumentsToShow(int maxDocumentsToShow) {
        this.maxDocumentsToShow = maxDocumentsToShow;
        this.adapter.notifyDataSetChanged();
        this.invalidate();
        this.requestLayout();
    }

    public void setTitleViewVisibility(int visibility) {
        this.titleView.setVisibility(visibility);
    }

    private class DocumentsAdapter extends RecyclerView.Adapter {
        List<DsApiDocumentInfo> documents;

        private DocumentsAdapter() {
            this.setHasStableIds(true);
        }

        private void updateItems(List<DsApiDocumentInfo> documentInfoList) {
            this.documents = documentInfoList;
            this.notifyDataSetChanged();
        }

        /**
         * The row count is the smaller of the list size and maxDocumentsToShow; for example, 5
         * documents with a limit of 2 gives 2 rows.
         */
        public int getItemCount() {
            if (this.documents == null) {
                return 0;
            } else {
                return this.documents.size() < DocumentsView.this.maxDocumentsToShow ? this.documents.size() : DocumentsView.this.maxDocumentsToShow;
            }
        }

        /**
         * Stable ids come from the hash of the document id string, which must be non-null.
         */
        public long getItemId(int position) {
            return (long) this.documents.get(position).id.hashCode();
        }

        public DsApiDocumentInfo getItem(int position) {
            return this.documents.get(position);
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
            LayoutInflater inflater = LayoutInflater.from(DocumentsView.this.getContext());
            View documentView = inflater.inflate(R.layout.document_rv_item, viewGroup, false);
            View cardView = documentView.findViewById(R.id.documentRVCard);
            cardView.setBackgroundResource(DocumentsView.this.itemBackgroundRes);
            int padding = DocumentsView.this.itemPaddingPx;
            // Uses half the item padding on the sides: with 16 dp that is 8 dp left and right and
            // 16 dp top and bottom.
            cardView.setPadding(padding / 2, padding, padding / 2, padding);
            return new DocumentsAdapter.DocumentViewHolder(documentView);
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
            if (holder instanceof DocumentsAdapter.DocumentViewHolder) {
                DsApiDocumentInfo item = this.getItem(index);
                ((DocumentsAdapter.DocumentViewHolder) holder).bind(item);
            }

        }

        final DocumentsView getDocumentsView() {
            return DocumentsView.this;
        }

        class DocumentViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView sizeView;
            ImageView deleteButton;
            View itemView;
            ImageView iconView;

            private DocumentViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.nameView = (TextView) view.findViewById(R.id.document_name);
                this.deleteButton = (ImageView) this.itemView.findViewById(R.id.document_delete_button);
                this.sizeView = (TextView) this.itemView.findViewById(R.id.document_size);
                this.iconView = (ImageView) this.itemView.findViewById(R.id.document_icon);
            }

            /**
             * Skips clicks while the holder has no adapter position, such as during a data change.
             */
            private void onItemClick(View view) {
                DocumentsView.DocumentsAdapter adapter = DocumentsView.DocumentsAdapter.this;
                DocumentsView documentsView = adapter.getDocumentsView();
                if (documentsView.eventListener != null && this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    documentsView.eventListener.onDocumentClick(documentsView, adapter.getItem(this.getAdapterPosition()));
                }

            }

            /**
             * The button is shown only when a delete listener was set at bind time. The listener
             * gets the adapter position, not the document.
             */
            private void onDeleteClick(View view) {
                if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    DocumentsView.this.deleteListener.onDocumentDelete(this.getAdapterPosition());
                }
            }

            /**
             * sizeView receives ViewUtils.formatUrl of the document URL. Click listeners are set
             * again on every bind, and the delete button's visibility follows whether a delete
             * listener exists at that moment.
             */
            public void bind(DsApiDocumentInfo doc) {
                this.nameView.setText(doc.fileName);
                String size = ViewUtils.formatUrl(doc.url);
                ViewUtils2.setText(this.sizeView, size);
                // PostHelper.getDocumentIcon chooses the icon drawable, and Glide loads it into
                // the row.
                Glide.with(DocumentsView.this.getContext()).load(ContextCompat.getDrawable(DocumentsView.this.getContext(), PostHelper.getDocumentIcon(doc))).into(this.iconView);
                this.itemView.setOnClickListener(view -> this.onItemClick(view));
                if (DocumentsView.this.deleteListener != null) {
                    this.deleteButton.setVisibility(VISIBLE);
                    this.deleteButton.setOnClickListener(view -> this.onDeleteClick(view));
                } else {
                    this.deleteButton.setVisibility(GONE);
                }

            }
        }
    }

    public interface DocumentDeleteListener {
        void onDocumentDelete(int position);
    }

    /**
     * onTitleClick fires for the title, onClick for other views routed to DocumentsView.onClick,
     * and onDocumentClick for a row.
     */
    public interface DocumentEventListener {
        void onTitleClick(DocumentsView documentsView);

        void onClick(View view);

        void onDocumentClick(DocumentsView documentsView, DsApiDocumentInfo document);
    }
}
