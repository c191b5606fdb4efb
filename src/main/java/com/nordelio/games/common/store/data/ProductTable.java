/*
 * Loads and saves a list of Product records at TablePath.T_PRODUCT_PATH, following the same read,
 * parse-and-append, write cycle as the other tables in this package.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

/*商品数据簿*/
public class ProductTable {
	
	private ArrayList<Product>ProductList;
	
	public ProductTable()
	{
		ProductList = new ArrayList<Product>();
	}
				
	public ArrayList<Product> getProductList() {
		return ProductList;
	}

	public void setProductList(ArrayList<Product> productList) {
		ProductList = productList;
	}
	
	public void createFile() throws Exception{

		Utils.createFile( TablePath.T_PRODUCT_PATH );	
	}

	public String[] readFile() throws Exception{
		String[] data = null;
		
		data = Utils.readFile( TablePath.T_PRODUCT_PATH );
		
		return data;
	}
	
	/**
	 * Appends without clearing the list. A bad line stops parsing after the earlier lines have
	 * already been added.
	 */
	public void serlize(String[] data) throws Exception{
		
		if( data != null && data.length > 0)	
		{
			try
			{
			for(int i = 0; i < data.length; i++)
			{	
				// The field count is the literal 6 rather than a constant on the record class.
				String[] item = Utils.getSplitData(data[i], 6);
				
				Product commodity = new Product(item);
				
				ProductList.add(commodity);
			}
			}
			catch( Exception e )
			{
				throw e;
			}
		}
	}
	
	public void write() throws Exception{
		
		String[] data = new String[ProductList.size()];
		for(int i=0;i<ProductList.size();i++)
		{
			data[i] = ProductList.get(i).toString();
		}
		
		// An empty list skips the write, so the existing file keeps its previous lines.
		if( data != null && data.length > 0 ){
			Utils.writeFile(TablePath.T_PRODUCT_PATH, data);
		}	
	}
}
