/*
 * Backs an image-picker grid with one cell per selected file path, followed by an "add" cell while
 * fewer than MainConstant.MAX_SELECT_PIC_NUM pictures are chosen. Each cell decodes its image
 * straight from the file path when it is drawn.
 */
package com.car.nwbd.ui.main.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.MainConstant;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<String> mList;
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<String> tempSelectBitmap) {
        this.mList = tempSelectBitmap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra slot is counted for the add cell. With a maximum of N, N-1 paths give N cells
        // including the add cell. N paths give N+1, which exceeds N, so N cells are shown with no
        // add cell. A null list gives a single add cell.
        int count = mList == null ? 1 : mList.size() + 1;
        return count > MainConstant.MAX_SELECT_PIC_NUM ? mList.size() : count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused.
        View view = inflater.inflate(R.layout.grid_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.pic_iv);
        ImageView iv_add = (ImageView) view.findViewById(R.id.pic_add);

        // Positions inside the list show the decoded picture. The one position past the end shows
        // the add icon instead.
        if (mList != null && position < mList.size()) {
            iv_add.setVisibility(View.GONE);
            // 给ImageView添加图片
            //   BitmapFactory方法可以把文件，流等转换成Bitmap对象
            imageView.setImageBitmap(BitmapFactory.decodeFile(mList.get(position).toString()));
        } else  {  //执行加号
            iv_add.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
