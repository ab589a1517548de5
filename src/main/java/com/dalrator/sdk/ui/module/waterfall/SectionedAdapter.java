package com.dalrator.sdk.ui.module.waterfall;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedAdapter extends RecyclerView.Adapter {

    private int headerCount;
    private int footerCount;
    private int bodyCount;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType >= 0 && viewType < 1000) {
            vh = createHeaderViewHolder(parent, viewType + 0);
        } else if (viewType >= 1000 && viewType < 2000) {
            vh = createFooterViewHolder(parent, viewType - 1000);
        } else if (viewType >= 2000 && viewType < 3000) {
            vh = createBodyViewHolder(parent, viewType - 2000);
        } else {
            throw new IllegalStateException();
        }
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerCount > 0 && position < headerCount) {
            bindHeaderViewHolder(holder, position);
        } else if (bodyCount > 0 && position - headerCount < bodyCount) {
            bindBodyViewHolder(holder, position - headerCount);
        } else {
            bindFooterViewHolder(holder, position - headerCount - bodyCount);
        }
    }

    @Override
    public final int getItemCount() {
        this.headerCount = getHeaderCount();
        this.bodyCount = getBodyCount();
        this.footerCount = getFooterCount();
        return headerCount + bodyCount + footerCount;
    }

    /**
     * Lần lượt theo trình tự header, body, footer, <code>position</code> truyền vào bên ngoài phải đưa về position
     * cục bộ của từng loại view tương ứng
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType;
        if (headerCount > 0 && position < headerCount) {
            viewType = checkViewType(getHeaderViewType(position)) + 0;
        } else if (bodyCount > 0 && position - headerCount < bodyCount) {
            viewType = checkViewType(getBodyViewType(position - headerCount)) + 2000;
        } else {
            viewType =
                    checkViewType(getFooterViewType(position - headerCount - bodyCount)) + 1000;
        }
        return viewType;
    }

    private int checkViewType(int viewType) {
        if (viewType >= 0 && viewType < 1000) {
            return viewType;
        }
        throw new IllegalStateException("viewType must be between 0 and 1000");
    }

    /**
     * View Type của một dòng của Header, giá trị này chỉ được nằm trong khoảng >=0 và < 1000 Nếu KHÔNG ĐƯỢC PHÉP
     * XUẤT HIỆN VÀO THỜI ĐIỂM NÀY HÃY implements theo kiểu: return 0;
     */
    protected int getHeaderViewType(int position) {
        return 0;
    }

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Số lượng dòng của Header, nếu không tồn tại Header hãy implements theo kiểu: return 0;
     */
    protected abstract int getHeaderCount();

    /**
     * View Type của một dòng của Footer, giá trị này chỉ được nằm trong khoảng >=0 và < 1000 Nếu KHÔNG ĐƯỢC PHÉP
     * XUẤT HIỆN VÀO THỜI ĐIỂM NÀY HÃY implements theo kiểu: return 0;
     */
    protected int getFooterViewType(int position) {
        return 0;
    }

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Số lượng dòng của Footer, nếu không tồn tại Footer hãy implements theo kiểu: return 0;
     */
    protected abstract int getFooterCount();

    /**
     * View Type của một dòng của Body, giá trị này chỉ được nằm trong khoảng >=0 và < 1000 Nếu KHÔNG ĐƯỢC PHÉP
     * XUẤT HIỆN VÀO THỜI ĐIỂM NÀY HÃY implements theo kiểu: return 0;
     */
    protected int getBodyViewType(int position) {
        return 0;
    }

    protected abstract RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Số lượng dòng của Body, nếu không tồn tại Body hãy implements theo kiểu: return 0;
     */
    protected abstract int getBodyCount();
}
