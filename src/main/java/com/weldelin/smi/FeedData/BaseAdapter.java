/*
 * Base RecyclerView adapter over an ArrayList; each mutator is synchronized, edits the list, then
 * sends the matching notify call.
 */
package com.weldelin.smi.FeedData;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Activity activity;
    protected List<T> list;
    protected LayoutInflater inflater;

    public BaseAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<T>();
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empty hook called after each insert and before the new item's index is looked up, so a
     * subclass may reorder the list here.
     */
    synchronized void sort() {

    }

    public synchronized void add(T shareModel) {
        list.add(shareModel);
        sort();
        notifyItemInserted(list.indexOf(shareModel));
    }

    public synchronized void clear() {
        list.clear();
        notifyDataSetChanged();
    }
     public synchronized void addPosition(T shareModel,int Pos) {
        list.add(Pos,shareModel);
        sort();
        notifyItemInserted(list.indexOf(shareModel));
    }
     public synchronized void removerPosition(int position) {
        list.get(position);
        list.remove(position);
        notifyItemRemoved(position);
        // Later rows shift up, so their positions are rebound; removing index 2 of 5 leaves 4
        // items and refreshes indices 2 and 3.
        notifyItemRangeChanged(position,list.size() - position);
    }

    public synchronized void updatePosition(T shareModel, int position) {
        list.set(position, shareModel);
        notifyItemChanged(position);
        notifyItemRangeChanged(position, list.size());
    }

    /**
     * The cast holds while list is the ArrayList the constructor made; the live list is returned,
     * not a copy.
     */
    public ArrayList<T> getData() {
        return (ArrayList<T>) list;
    }
}
