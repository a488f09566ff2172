/*
 * Draws a simple x-y plot into an off-screen image, which the panel copies to the screen when
 * painted. ini must run first, because every drawing method writes into the image it makes.
 * setLimits, useGridlines and setPlotLabel only store settings that px, py and drawAxis read
 * later. A caller clears the image, draws the axes and point sets, then calls renderPlot so Swing
 * repaints the panel from the image.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class plotComponent extends JPanel
{
   public boolean useSvg;
   public Color backgroundColor=Color.white;

   private BufferedImage Buferis;
   /**
    * These are the data limits that px and py map onto the plot area; each pair must differ, since
    * their difference is a divisor.
    */
   private double xMin=0, xMax=1, yMin=0, yMax=1;
   private boolean gridlines;
   private String label="";
   // The plot area's margins inside the image: room for the tick labels and the title.
   private int left=45, right=10, top=20, bottom=20;

   public void ini(int width, int height)
   {
      Buferis=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
   }

   public void setLimits(double axMin, double axMax, double ayMin, double ayMax)
   {
      xMin=axMin;
      xMax=axMax;
      yMin=ayMin;
      yMax=ayMax;
   }

   public void useGridlines(boolean on)
   {
      gridlines=on;
   }

   public void setPlotLabel(String text)
   {
      label=text;
   }

   private int px(double x)
   {
      // With a 250 pixel wide image the plot area is 250-45-10=195 wide, so xMin maps to pixel 45
      // and xMax to 240.
      return left+(int)Math.round((x-xMin)/(xMax-xMin)*(Buferis.getWidth()-left-right));
   }

   private int py(double y)
   {
      // Pixel rows grow downward, so the scaled value is taken off the bottom edge: at height 250,
      // yMin lands on row 230 and yMax on row 20.
      return Buferis.getHeight()-bottom-(int)Math.round((y-yMin)/(yMax-yMin)*(Buferis.getHeight()-top-bottom));
   }

   public void clearPlot()
   {
      Graphics g=Buferis.getGraphics();
      g.setColor(backgroundColor);
      g.fillRect(0,0,Buferis.getWidth(),Buferis.getHeight());
      g.dispose();
   }

   public void drawAxis()
   {
      Graphics g=Buferis.getGraphics();
      int x0=left, x1=Buferis.getWidth()-right, y0=Buferis.getHeight()-bottom, y1=top;
      g.setFont(g.getFont().deriveFont(10f));
      // Five ticks on each axis, at the ends and quarters of the limits.
      for(int k=0;k<=4;k++){
         double xv=xMin+k*(xMax-xMin)/4, yv=yMin+k*(yMax-yMin)/4;
         int tx=px(xv), ty=py(yv);
         if(gridlines){
            g.setColor(Color.lightGray);
            g.drawLine(tx,y0,tx,y1);
            g.drawLine(x0,ty,x1,ty);
         }
         g.setColor(Color.black);
         g.drawLine(tx,y0,tx,y0+3);
         g.drawLine(x0-3,ty,x0,ty);
         String xs=String.format("%.3g",xv), ys=String.format("%.3g",yv);
         g.drawString(xs,tx-g.getFontMetrics().stringWidth(xs)/2,y0+14);
         g.drawString(ys,x0-5-g.getFontMetrics().stringWidth(ys),ty+4);
      }
      // The axis lines are drawn after the loop so the gray gridlines at the ends can't cover
      // them.
      g.drawLine(x0,y0,x1,y0);
      g.drawLine(x0,y0,x0,y1);
      g.drawString(label,x0,y1-6);
      g.dispose();
   }

   public void plotArray(double[][] points, Color colour, boolean joined)
   {
      Graphics g=Buferis.getGraphics();
      g.setColor(colour);
      for(int i=0;i<points.length;i++){
         // A joined point is drawn as a line from the one before it, a lone point as a dot.
         int j=(joined&&i>0)?i-1:i;
         g.drawLine(px(points[j][0]),py(points[j][1]),px(points[i][0]),py(points[i][1]));
      }
      g.dispose();
   }

   public void renderPlot()
   {
      repaint();
   }

   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      g.drawImage(Buferis,0,0,this);
   }
}
