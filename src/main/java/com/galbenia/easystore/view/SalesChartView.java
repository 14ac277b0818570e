/*
 * Draws a line chart of counts per date. The constructor copies each item's date and count into
 * arrays, picks a rounded y maximum split into five equal ticks, and fixes the axis lengths.
 * onMeasure reports a size from those lengths, and onDraw paints the axes, labels, segments and
 * point circles, mapping counts to pixels with countYCoord.
 */
package com.galbenia.easystore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnSaleTabDataAble;

import java.util.ArrayList;

public class SalesChartView extends View {
	
	private String[] xLabel;
	private String[] yLabel;
	private String[] data;
	//x轴的初始x坐标
	private int xPoint=150,xScale=150;
	//y轴的初始y坐标,y轴刻度=y轴高度/Y_SCALE;
	private int yPoint,yScale=60,yLength;
	//x,y轴长度
	private int xLength;
	
	public static final int Y_SCALE=5;
	private Paint linePaint,brokenPaint,textPaint,circlePaint;
	private Rect rect;
	public SalesChartView(Context context,ArrayList<? extends OnSaleTabDataAble> list) {
		super(context);
		xLabel=new String[list.size()];
		data=new String[list.size()];
		int maxCount=0;
		for (int i = 0; i < list.size(); i++) {
			xLabel[i]=list.get(i).getDate();
			data[i]=String.valueOf(list.get(i).getCount());
			if (list.get(i).getCount()>maxCount) {
				maxCount=list.get(i).getCount();
			}
		}
		
		// Example: a highest count of 43 gives maxY 60, so the step is 12 and the labels run 12,
		// 24, 36, 48, 60.
		int maxY=getMaxY(maxCount);
		int number=maxY/Y_SCALE;
		yLabel=new String[Y_SCALE];
		for (int i = 0; i < Y_SCALE; i++) {
			yLabel[i]=String.valueOf((i+1)*number);
		}
		
		linePaint=new Paint();
		linePaint.setStyle(Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(context.getResources().getColor(R.color.black_text));
		linePaint.setStrokeWidth(2);
		
		textPaint=new Paint();
		textPaint.setStyle(Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(18);
		
		brokenPaint=new Paint();
		brokenPaint.setStyle(Style.STROKE);
		brokenPaint.setAntiAlias(true);
		brokenPaint.setColor(context.getResources().getColor(R.color.orange_text));
		brokenPaint.setStrokeWidth(3);
		
		circlePaint=new Paint();
		circlePaint.setStyle(Style.STROKE);
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeWidth(2);
		circlePaint.setColor(context.getResources().getColor(R.color.orange_text));
		
		// With five ticks yLength is 300 and the origin sits at y 310, leaving a 10-pixel top
		// margin.
		xLength=xLabel.length*xScale;
		yLength=yLabel.length*yScale;
		yPoint=yLength+10;
		rect=new Rect();
	}
	
	/**
	 * 根据最大数计算y轴最高点的数字
	 * @param number
	 * @return
	 */
	private int getMaxY(int number)
	{
		//计算y轴最高点的数字
		number=number+number/5;
		//补齐为5的倍数
		number+=(10-number%5);
		// Adding a fifth, dropping to the multiple of 5 below and adding 10 gives a multiple of 5
		// that is 6 to 10 above: 43 becomes 51, then 60, and 0 becomes 10, so the tick step is at
		// least 2.
		return number;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//画Y轴
		canvas.drawLine(xPoint, yPoint, xPoint, yPoint-yLength, linePaint);
		//画Y轴刻度和label
		for (int i = 1; i <=yLabel.length; i++) {
			// No tick at the top value, since the axis ends there.
			if (i!=yLabel.length)
				canvas.drawLine(xPoint, yPoint-i*yScale, xPoint+5, yPoint-i*yScale, linePaint);
			//画刻度label
			textPaint.getTextBounds(yLabel[i-1], 0, yLabel[i-1].length(), rect);
			// The top label moves down by its full height so it stays below the axis end, while
			// the others are centred on their tick.
			if (i==yLabel.length)
			canvas.drawText(yLabel[i-1], xPoint-rect.width()-rect.width()/2, yPoint-i*yScale+rect.height(), textPaint);
			else
				canvas.drawText(yLabel[i-1], xPoint-rect.width()-rect.width()/2, yPoint-i*yScale+rect.height()/2, textPaint);
		}
		
		//画X轴
		canvas.drawLine(xPoint, yPoint, xPoint+xLength, yPoint, linePaint);
		//画X轴刻度和label
		for (int i = 0; i <xLabel.length; i++) {
			//画刻度
			canvas.drawLine(xPoint+i*xScale, yPoint, xPoint+i*xScale, yPoint-5, linePaint);
			//画刻度label
			textPaint.getTextBounds(xLabel[i], 0,xLabel[i].length(), rect);
			canvas.drawText(xLabel[i], xPoint+i*xScale-rect.width()/2, yPoint+rect.width()/2, textPaint);
			
			Log.i("hq", countYCoord(data[i])+"===>");
			//前一个点和当前点都存在，则画折线；当前点存在则画circle
			if (i>0&&countYCoord(data[i-1])!=-1&&countYCoord(data[i])!=-1) {
				canvas.drawLine(xPoint+(i-1)*xScale, countYCoord(data[i-1]), xPoint+i*xScale, countYCoord(data[i]), brokenPaint);
			}
			if (countYCoord(data[i])!=-1) {
				canvas.drawCircle(xPoint+i*xScale, countYCoord(data[i]), 4, circlePaint);
			}
		}
	}
	/**
	 * 计算具体值的y坐标
	 * y坐标 ＝ yPoint-(yScale/Float.parseFloat(yLabel[0]))*count
	 * @param strCount
	 * @return
	 */
	private int countYCoord(String strCount)
	{
		// Stays -1 if parsing fails, which onDraw treats as no point.
		int coord=-1;
		try {
			int count=Integer.parseInt(strCount);
			//y刻度具体值
			float spaceVal=Float.parseFloat(yLabel[0]);
			// Pixels per unit are yScale over the first label: with step 12, a count of 42 maps to
			// 310 - 5 * 42 = 100.
			coord= (int) (yPoint-yScale/spaceVal*count);
		} catch (Exception e) {
		}
		return coord;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's specs and adds 100 pixels to each axis length.
		setMeasuredDimension(xLength+100, yLength+100);
	}
}
